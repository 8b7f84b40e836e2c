package com.daimajia.swipe.util;

/**
 * Stand-in for the swipe library, which can't be had: whether one row or several may be open.
 */
public class Attributes {

    public enum Mode { Single, Multiple }
}
