/*
 * Declares an empty class with nothing inside.
 */
package com.cynoren.gameBox.bean;

public class RedPointBean {
}
