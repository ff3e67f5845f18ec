/*
 * Selects which request UnipayWrapper.launchPay builds: a goods request or a game request.
 */
package org.cocos2dx.lua.ysdk;

public enum UnipayRequsetType {
    TYPE_GOODS, // 道具币购买
    TYPE_GAME// 点卡购买
}
