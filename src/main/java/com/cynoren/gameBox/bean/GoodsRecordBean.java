/*
 * An empty class with no members of its own.
 */
package com.cynoren.gameBox.bean;

public class GoodsRecordBean {
}
