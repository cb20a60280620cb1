package com.brivonix;

public class InformaticaJAXB {
}
