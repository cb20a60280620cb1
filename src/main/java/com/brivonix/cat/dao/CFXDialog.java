package com.brivonix.cat.dao;

public class CFXDialog {
}
