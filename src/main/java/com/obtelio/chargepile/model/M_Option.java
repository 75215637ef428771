package com.obtelio.chargepile.model;

/** A choice in a list of options. */
public class M_Option {
}
