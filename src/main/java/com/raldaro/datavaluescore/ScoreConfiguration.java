package com.raldaro.datavaluescore;

public class ScoreConfiguration {
}
