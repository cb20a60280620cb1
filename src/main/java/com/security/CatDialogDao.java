package com.security;

public class CatDialogDao {
}
