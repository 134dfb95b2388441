/*
 * Shows the payment channels for one item, lets the user pick one, and starts the purchase through
 * GoodsBuyManager. onCreate reads the goods and user JSON from the launching intent's extras and
 * stores the player in SDKManager. It then builds m_pay_data, either from a fixed three-row list
 * when no price is given or from the channelinfo extra, and binds it to a SimpleAdapter. A row
 * click records the choice, and the pay button passes that row to pay, which builds the goods and
 * channel beans and registers a listener. When the purchase reaches command type 2, the listener
 * posts message 1 to MyHandler, which returns the Base64 order number as result extra "info" and
 * finishes the activity.
 */
package com.lorviLor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lorviLor.sdk.GoodsBuyManager;
import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.bean.ChannelInfoBean;
import com.lorviLor.sdk.bean.GoodsBean;
import com.lorviLor.sdk.bean.PlayerBean;
import com.lorviLor.sdk.bean.SDKRequestBean;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;
import com.lorviLor.sdk.tools.Base64;
import com.lorviLor.sdk.tools.UtilTools;
import com.lorviLor.sdkmain.R;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelActivity extends Activity implements View.OnClickListener {

	/**
	 * One map per list row; onClick indexes it by m_last_selected_item_pos, and pay reads goods
	 * and channel attributes from the chosen map.
	 */
	private ArrayList<HashMap<String, Object> > m_pay_data = null;
	private ListView m_channel_list = null;
	/**
	 * The order must match the view id array given to SimpleAdapter: "pay" binds to the checkbox,
	 * "price" to the price text, then goods name and goods description.
	 */
	private String[] m_list_item_keys = {"pay", "price", "goods_name", "goods_desc"};
	/**
	 * -1 means no row has been chosen yet, and onClick refuses to pay in that state.
	 */
	private int m_last_selected_item_pos = -1;
	private String m_in_app_id = "";
	private String m_security_key = "";
	private MyHandler m_handler = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_channel_acitivity);
		
		m_channel_list = findViewById(R.id.chanel_list);
		Button pay = findViewById(R.id.sure_pay);
		pay.setOnClickListener(this);
		
		// onCreate runs on the main thread, so this handler's handleMessage also runs there and
		// may finish the activity.
		Looper lp = Looper.myLooper();
		m_handler = new MyHandler(lp);
		SDKManager.getInstance().setHandler(m_handler);
		// The extras must carry "goodsinfo" and "userinfo" JSON strings, and the default-list
		// branch also reads a plain "goods_name" extra.
		Bundle bn = getIntent().getExtras();
		String goodsinfo = bn.getString("goodsinfo");
		String userinfo = bn.getString("userinfo");
		JSONObject jsonObj = null;
		JSONObject userInfo = null;
		String price = "";
		// If the goods JSON has no "price" or fails to parse, price stays "" and the fixed default
		// channel list is used below.
		try {
			jsonObj = new JSONObject(goodsinfo); // 传入的商品信息
			userInfo = new JSONObject(userinfo);
			price = jsonObj.getString("price");
			m_in_app_id = userInfo.getString("inappid");
			m_security_key = userInfo.getString("security_key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//设置玩家信息
		PlayerBean playerBean = new PlayerBean();
		try {
			playerBean.setUserName(userInfo.getString("username"));
			playerBean.setPassword(userInfo.getString("password"));
			// The JSON key "nikename" must be spelled exactly as written here.
			playerBean.setNickName(userInfo.getString("nikename"));
			SDKManager.setMyPlayerBean(playerBean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("".equals(price) || null == price) {
			// 没有价格时使用默认的支付渠道数据
			m_pay_data = new ArrayList<HashMap<String, Object>>(3);
			// Default rows set "pay", "tname", "price" and "goods_desc" but not "goods_name"; pay
			// later takes the item name from "tname".
			HashMap<String, Object> zfb = new  HashMap<String, Object>(3);
			zfb.put(m_list_item_keys[0], "zfb");
			zfb.put("tname", bn.getString("goods_name"));
			zfb.put(m_list_item_keys[1], "12345");
			zfb.put(m_list_item_keys[3], "暂无");
			m_pay_data.add(zfb);
			
			HashMap<String, Object> ddzf = new  HashMap<String, Object>(3);
			ddzf.put(m_list_item_keys[0], "ddzf");
			ddzf.put("tname", bn.getString("goods_name"));
			ddzf.put(m_list_item_keys[1], "12345");
			ddzf.put(m_list_item_keys[3], "暂无");
			m_pay_data.add(ddzf);
			
			HashMap<String, Object> wxzf = new  HashMap<String, Object>(3);
			wxzf.put(m_list_item_keys[0], "wxzf");
			wxzf.put("tname", bn.getString("goods_name"));
			wxzf.put(m_list_item_keys[1], "12345");
			wxzf.put(m_list_item_keys[3], "暂无");
			m_pay_data.add(wxzf);
		} else {
			// 初始化支付渠道列表数据
			initChannelListAdapter(price, bn);
		}
		
		// The list is empty when every channel was filtered out; no adapter is set then, so no row
		// can be picked.
		if (m_pay_data == null || m_pay_data.isEmpty()) {
			System.out.println("没有此种价格的商品   price : " + price);
		} else {
			SimpleAdapter adapter = new SimpleAdapter(this, m_pay_data,
					R.layout.pay_channel_list_item,
					m_list_item_keys,
					new int[]{R.id.channel_name_checkbox, R.id.goods_price, R.id.goods_name, R.id.goods_desc});
			m_channel_list.setAdapter(adapter);
		}
		
		AdapterView.OnItemClickListener list_item_clicklistener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Unchecks every visible row's checkbox except the one at the clicked index, so
				// the checkboxes behave as a single choice.
				for (int index = 0; index < parent.getChildCount(); ++index) {
					View item = parent.getChildAt(index);
					CheckBox checkBox = item.findViewById(R.id.channel_name_checkbox);
					if (null == checkBox) {
						continue;
					}
					boolean value = index == position;
					checkBox.setChecked(value);
				}
				m_last_selected_item_pos = position;
			}
		};
		m_channel_list.setOnItemClickListener(list_item_clicklistener);
	}
	
	// 支付时本界面是主界面，支付结果交给 SDKManager
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so SDK payment screens started from this activity can report back
		// through SDKManager.
		SDKManager.getInstance().activityOnActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns false only when channelinfo yields no parsable object; onCreate ignores the return
	 * value and checks m_pay_data instead.
	 */
	private boolean initChannelListAdapter(String price, Bundle bn) {
		String goods_name = null;
		String goods_desc = null;
		String goodsinfo = bn.getString("goodsinfo");
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(goodsinfo);
			goods_desc = jsonObj.getString("goods_desc");
			goods_name = jsonObj.getString("goods_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String channel = bn.getString("channelinfo");
		// split takes a regex, so the pipe is escaped. For example, "{"pay":"zfb"}|{"pay":"wxzf"}"
		// gives two segments, and a segment that fails to parse is skipped.
		String[] jsons = channel.split("\\|");
		// HashSet iteration order is unspecified, so the rows need not appear in the order given
		// in channelinfo.
		HashSet<JSONObject> channel_map = new HashSet<JSONObject>(jsons.length);
		// 遍历所有支付渠道的数据
		for (int index = 0; index < jsons.length; ++index) {
			JSONObject object = null;
			try {
				object = new JSONObject(jsons[index]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (null == object) {
				continue;
			}
			
			channel_map.add(object);
		}
		
		// 遍历支付渠道数据，构造成可用数据，添加到m_pay_data中
		if (channel_map.isEmpty()) {
			System.out.println("initChannelListAdapter failed.. channel_map is null");
			return false;
		}
		m_pay_data = new ArrayList<HashMap<String, Object>>(3);
		Iterator<JSONObject> itr = channel_map.iterator();
		while (itr.hasNext()) {
			JSONObject object = itr.next();
			String pay_type = null;
			try {
				pay_type = object.getString("pay");
			} catch (JSONException e) {
				e.printStackTrace();
				pay_type = null;
			}
			// 系统不支持此种支付方式
			if (null == SDKManager.getInstance().getSDKObj(pay_type)) {
				continue;
			}
			
			// Copies every key of the channel JSON, such as price, tname, id, gold and desc, so
			// pay can read them from the row.
			HashMap<String, Object> map = new HashMap<String, Object>(3);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					System.out.println(key + " --- " + object.get(key).toString());
					map.put(key, object.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			System.out.println(pay_type);
			if (null == bn) {
				map.put("goods_desc", "暂无");
				map.put("goods_name", "暂无");
			} else {
				// These are put after the copy, so they override any goods_name or goods_desc keys
				// in the channel JSON.
				map.put("goods_desc", goods_desc);
				map.put("goods_name", goods_name);
			}
			m_pay_data.add(map);
		}
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (-1 == m_last_selected_item_pos) {
			Toast.makeText(getApplicationContext(), "请选择支付渠道", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 选中位置超出支付渠道数据范围
		if (m_pay_data.size() <= m_last_selected_item_pos) {
			Toast.makeText(getApplicationContext(), "支付渠道数据错误", Toast.LENGTH_SHORT).show();
			return;
		}
		
		HashMap<String, Object> map = m_pay_data.get(m_last_selected_item_pos);
		if (null == map) {
			Toast.makeText(getApplicationContext(), "支付数据错误", Toast.LENGTH_SHORT).show();
			return;
		}

		// The activity must be registered with the handler before paying, because message 1 only
		// finishes the activity when m_activity is set.
		SDKManager.getInstance().setMainActivity(this);
		m_handler.setActivity(this);
		pay(map, this);
	}
	
	/**
	 * The cast fails for non-string values and then yields "". For example, a JSON number price 6
	 * becomes "", while a missing key also gives "".
	 */
	private String getGoodsAttr(String key, HashMap<String, Object> map) {
		System.out.println(key + " ---getGoodsAttr---");
		String result = null;
		try {
			result = (String)map.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != result) {
			return result;
		}
		return "";
	}
	
	private void backToEntryAct() {
	}
	
	private void pay(HashMap<String, Object> map, Activity act) {
		System.out.println("pay");
		
		final String name = (String) map.get("pay");
		if ("".equals(name)) {
			System.out.println("pay  no pay channel.");
			return;
		}
		
		GoodsBean goods = new GoodsBean();
		goods.setDesc(getGoodsAttr("desc", map));
		goods.setName(getGoodsAttr("tname", map));
		goods.setPrice(getGoodsAttr("price", map));
		// The game id is fixed at 2, both as the string here and as the int on the channel below.
		goods.setGame("2");
		goods.setGold(getGoodsAttr("gold", map));
		goods.setId(getGoodsAttr("id", map));

		ChannelInfoBean channel = new ChannelInfoBean();
		Dict nameCreateDict = null;
		// When UtilTools.isQuickCocos is true, no config is read, nameCreateDict stays null, and
		// pay returns without buying.
		if(!UtilTools.isQuickCocos) {
			Dict goodsRoot = (Dict) SDKManager.getInstance().getConfigRoot().getConfigurationObject("goods");
			// Looks up the plist "goods" dictionary entry named after the chosen channel; an
			// unknown channel name returns early below.
			nameCreateDict = (Dict) goodsRoot.getConfigurationObject(name);
		}
		if (null == nameCreateDict) {
			System.out.println("pay  no goods config.");
			return;
		}
		String createOrderURL = nameCreateDict.getConfiguration("createOrderURL").getValue();
		// Keeps the URL only up to and including '?'. For example, "a/b?x=1" becomes "a/b?", and a
		// URL without '?' is left unchanged.
		int pos = createOrderURL.indexOf("?");
		if (-1 != pos) {
			createOrderURL = createOrderURL.substring(0, pos + 1);
		}
		channel.setCreateOrderURL(createOrderURL);
		channel.setGameid(2);
		channel.setName(name);
		channel.setLimsamSDKCPName(m_in_app_id);
		
		Log.e("SDKManager", " pay  -- " + getGoodsAttr("goods_name", map) + getGoodsAttr("goods_desc", map));
		BuyGoodsListener listener = new BuyGoodsListener() {
			
			@Override
			public boolean onSuccess(CallSDKCommandBase callBase,SDKRequestBean request) {
		    	// Command type 6 only shows a toast. Type 2 detaches the listener, then sends
		    	// message 1 so the handler returns the order number and closes the page.
		    	if(callBase.getNowComndType() == 6){
		    		
		    		Toast.makeText(SDKManager.getInstance().getMainApplication(), "创建订单成功" , Toast.LENGTH_SHORT).show();
		    		Log.e("SDKManager", " -- 创建订单成功 -- ");
		    		
		    	} else if(callBase.getNowComndType() == 2) {
		    		// 开始支付后通知 handler 返回订单号并关闭页面
		    		backToEntryAct();
		    		Log.e("SDKManager", " -- 开始支付 -- ");
					// Clearing the listener stops later callbacks from this purchase from reaching
					// this activity.
					GoodsBuyManager.getInstance().setBuyGoodsListener(null);
		    		Toast.makeText(SDKManager.getInstance().getMainApplication(), "开始支付" , Toast.LENGTH_SHORT).show();
		    		Message m = m_handler.obtainMessage();
		    		m.what = 1;
		    		m_handler.sendMessage(m);
		    	}
				return true;
			}

			@Override
			public boolean onSuccess(CallSDKCommandBase callBase) {
				// Delegates with a null request, which the two-argument version never reads.
				return onSuccess(callBase, null);
			}
			
			@Override
			public boolean onFailed(CallSDKCommandBase callBase,int code) {
				Toast.makeText(SDKManager.getInstance().getMainApplication(), " -- 支付失败 -- " , Toast.LENGTH_SHORT).show();
				return true;
			}
			
			@Override
			public boolean onCancel(CallSDKCommandBase callBase,int code) {
				Toast.makeText(SDKManager.getInstance().getMainApplication(), " -- 支付取消 -- " , Toast.LENGTH_SHORT).show();
				return true;
			}
		};
		GoodsBuyManager.getInstance().setBuyGoodsListener(listener);
		GoodsBuyManager.getInstance().onBugGoods(goods, channel);
	}
	
	/**
	 * GoodsBuyManager reports purchase progress through this interface; each method here returns
	 * true after handling the event.
	 */
	public interface BuyGoodsListener {
		boolean onSuccess(CallSDKCommandBase callBase,SDKRequestBean request);
		
		boolean onSuccess(CallSDKCommandBase callBase);
		
		/**
		 * 支付失败
		 */
		boolean onFailed(CallSDKCommandBase callBase,int code);
		
		/**
		 * 取消支付
		 */
		boolean onCancel(CallSDKCommandBase callBase,int code);
	}
	
	private class MyHandler extends Handler {
		

		/**
		 * Set only in onClick, so a message 1 that arrives before the pay button is pressed does
		 * nothing.
		 */
		private Activity m_activity = null;
		public MyHandler(Looper loop) {
			super (loop);
		}
		
		public void setActivity(Activity activity) {
			m_activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1: {
				if (m_activity != null) {
					String orderNo = GoodsBuyManager.getInstance().getCurOrderNo();
					Intent intent = new Intent();
					// The current order number's bytes are Base64-encoded and returned under
					// "info" with RESULT_OK before the activity finishes.
					String result = new String(Base64.encode(orderNo.getBytes()));
					intent.putExtra("info", result);
					PayChannelActivity.this.setResult(RESULT_OK, intent);
					m_activity.finish();
				}
				break;
			}
			}
		}
	}
}
