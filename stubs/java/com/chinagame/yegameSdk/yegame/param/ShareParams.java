// Stand-in for the yegame framework's share parameters (the app only passes it through).
package com.chinagame.yegameSdk.yegame.param;

public class ShareParams {
}
