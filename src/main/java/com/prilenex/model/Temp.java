/*
 * Declares an empty public class that holds no fields or behavior.
 */
package com.prilenex.model;

public class Temp {

}
