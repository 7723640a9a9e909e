/*
 * An empty configuration class with no fields or methods.
 */
package com.cynoren.gameBox.config;

public class AppConfig {
}
