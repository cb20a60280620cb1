package com.cs.cmm.util.dao;

public class HistoryForm {
}
