/*
 * Contract the QQ and QZone wrappers implement for sharing a web page or an image.
 */
package org.cocos2dx.lua.wegame.share;

public interface OpenShare {

	/**
	 * 分享网页
	 */
	void doShareWebPage(String title, String targetUrl, String summary, String imageUrl);
	
	/**
	 * 分享图片
	 */
	void doShareImage(String imageUrl);

}
