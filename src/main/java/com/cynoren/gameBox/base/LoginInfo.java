/*
 * An empty class: no fields, no methods, nothing to set.
 */
package com.cynoren.gameBox.base;

public class LoginInfo {
}
