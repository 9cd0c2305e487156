package com.pribevan.wygj.constant;

/**
 * Holder class that declares no members.
 */
public class Constant {

}
