/*
 * A JarJniApiProxy that can obtain its binder again by card type. When the inherited binder field
 * is null, getBinder asks JarMultiJniApiManager to make a fresh proxy for the same cardType and
 * keeps that proxy's binder.
 */
package com.ralvalor.multichip.jniapi;

import android.content.Context;
import android.util.Pair;

import com.ralvalor.multichip.IMultiJniApi;

/**
 * 按卡类型取得的 JniApi 代理：binder 失效后按类型重新获取
 */
public class JarJniApiTypeProxy extends JarJniApiProxy {
	private final Context context;

	public JarJniApiTypeProxy(Context context, IMultiJniApi binder, int cardType) {
		super(context, binder, cardType);
		this.context = context;
	}

	@Override
	public IMultiJniApi getBinder() {
		if (binder == null) {
			Pair<Integer, JarJniApiProxy> res = JarMultiJniApiManager.getInstance().make(context, cardType);
			// Only a first value of 0 counts as success. Otherwise binder stays null and the next
			// getBinder call tries again.
			if (res != null && res.first == 0) {
				binder = res.second.binder;
			}
		}
		return binder;
	}
}
