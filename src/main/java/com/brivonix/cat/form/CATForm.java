package com.brivonix.cat.form;

public class CATForm {
}
