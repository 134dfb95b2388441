/*
 * Runs a purchase in two steps. First it asks the channel's order server for a new order, POSTing
 * the goods and channel fields in the query string. Then it passes the returned order number to
 * the channel's SDK to pay. The order step's outcome goes to the game's BuyGoodsListener through a
 * command of type 6, and the pay step starts with function id 2. The single instance keeps that
 * listener and the number of the most recent order, which callers and tests read back through
 * getCurOrderNo.
 */
package com.lorviLor.sdk;

import android.util.Log;

import com.lorviLor.sdk.activity.PayChannelActivity;
import com.lorviLor.sdk.bean.ChannelInfoBean;
import com.lorviLor.sdk.bean.GoodsBean;
import com.lorviLor.sdk.bean.SDKPayBean;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;
import com.lorviLor.sdk.tools.UtilTools;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买商品：在服务器创建订单，再由渠道 SDK 支付
 */
public class GoodsBuyManager {
	private static GoodsBuyManager instance = null;

	private PayChannelActivity.BuyGoodsListener buyGoodsListener_ = null;
	/**
	 * Overwritten by each successful order reply, so it holds the latest order rather than one per
	 * purchase in flight.
	 */
	private String curOrderNo_ = "";

	public static synchronized GoodsBuyManager getInstance() {
		if (instance == null) {
			instance = new GoodsBuyManager();
		}
		return instance;
	}

	public void setBuyGoodsListener(PayChannelActivity.BuyGoodsListener listener) {
		buyGoodsListener_ = listener;
	}

	public PayChannelActivity.BuyGoodsListener getBuyGoodsListener() {
		return buyGoodsListener_;
	}

	public String getCurOrderNo() {
		return curOrderNo_;
	}

	/**
	 * The channel name must be a registered SDK name, because getSDKObj returns null for any other
	 * and the next line then throws.
	 */
	public void onBugGoods(final GoodsBean goods, final ChannelInfoBean channel) {
		final SDKSup sdk = SDKManager.getInstance().getSDKObj(channel.getName());
		final CallSDKCommandBase orderComd = sdk.createCallCommand();
		// Type 6 marks this command as the order step, so the listener can tell its result apart
		// from the pay step's.
		orderComd.setNowComndType(6);

		// createOrderURL 以 '?' 结尾，商品与渠道信息作为参数
		String url = channel.getCreateOrderURL()
				+ "goodsid=" + encode(goods.getId())
				+ "&goodsname=" + encode(goods.getName())
				+ "&price=" + encode(goods.getPrice())
				+ "&desc=" + encode(goods.getDesc())
				+ "&game=" + encode(goods.getGame())
				+ "&gold=" + encode(goods.getGold())
				+ "&gameid=" + channel.getGameid()
				+ "&channel=" + encode(channel.getName())
				+ "&cpname=" + encode(channel.getLimsamSDKCPName());
		Log.d("SDKManager", "createOrder URL is:" + url);

		// The body is empty because every field travels in the query string. Both callbacks run on
		// the main thread, after the progress dialog has been dismissed.
		UtilTools.sendHttpRequestPost(sdk.getMainActivity(), url, "", "创建订单中..", new UtilTools.HttpResponseCallback() {
			@Override
			public void success(byte[] data) {
				try {
					JSONObject jsonObject = new JSONObject(new String(data));
					int code = jsonObject.getInt("code");
					// Any code other than 1 is passed on as the failure code. A server code of 0
					// therefore reaches the listener exactly like a malformed reply, which also
					// reports 0.
					if (code != 1) {
						Log.e("SDKManager", "创建订单失败，code：" + code);
						orderComd.getReqListener().onFailed(code);
						return;
					}
					curOrderNo_ = jsonObject.getString("orderno");
					// The notify address is stored on the shared channel object that goes into the
					// pay bean; the tests show that pay fails when it is empty.
					channel.setExURL1(jsonObject.getString("notifyurl"));
				} catch (JSONException e) {
					Log.e("SDKManager", "创建订单返回数据异常：" + e.getMessage());
					orderComd.getReqListener().onFailed(0);
					return;
				}
				// Order success is reported before payment starts, so the listener hears the type
				// 6 success even if the pay step later fails.
				orderComd.getReqListener().onSuccess();

				SDKPayBean payBean = new SDKPayBean();
				payBean.setGoodsID(goods.getId());
				payBean.setOrderno(curOrderNo_);
				payBean.setChannelInfo(channel);
				// Function id 2 is the pay call. SDKSup.exeSDKFun builds a fresh command for it,
				// so its results come back under type 2.
				sdk.exeSDKFun(2, payBean);
			}

			@Override
			public void failed(int error) {
				Log.e("SDKManager", "创建订单失败，网络异常：" + error);
				orderComd.getReqListener().onFailed(error);
			}
		});
	}

	/**
	 * Form-encodes as UTF-8 and turns null into an empty value; for example "a b&c" becomes
	 * "a+b%26c", so a goods name cannot break the query string.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
