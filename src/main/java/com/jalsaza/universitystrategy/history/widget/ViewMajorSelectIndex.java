/*
 * Two ListViews sit side by side and share this view's item lists through their adapters.
 * setMajorType fills the left list from the first entry of each table row, then calls
 * selectCategory(0), which marks that row and refills the right list from the rest of the row. A
 * tap on the right list marks that row and passes its name and code to the listener if one is set.
 * The lists are changed in place, never replaced, so each change is followed by
 * notifyDataSetChanged for the adapters to show it.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsaza.universitystrategy.history.model.MyInterface.OnMajorItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a class of majors: the categories of 本科 (type 0) or 专科 (type 1) on the left, the
 * classes of the chosen category on the right. Tapping a class reports its name and code.
 */
public class ViewMajorSelectIndex extends LinearLayout {

	/** Per category: code:name of the category, then code:name of each class. */
	private static final String[][] BENKE = {
			{ "01:哲学", "0101:哲学类" },
			{ "02:经济学", "0201:经济学类", "0202:财政学类", "0203:金融学类", "0204:经济与贸易类" },
			{ "03:法学", "0301:法学类", "0302:政治学类", "0303:社会学类", "0304:民族学类", "0305:马克思主义理论类",
					"0306:公安学类" },
			{ "04:教育学", "0401:教育学类", "0402:体育学类" },
			{ "05:文学", "0501:中国语言文学类", "0502:外国语言文学类", "0503:新闻传播学类" },
			{ "06:历史学", "0601:历史学类" },
			{ "07:理学", "0701:数学类", "0702:物理学类", "0703:化学类", "0704:天文学类", "0705:地理科学类",
					"0706:大气科学类", "0707:海洋科学类", "0708:地球物理学类", "0709:地质学类", "0710:生物科学类",
					"0711:心理学类", "0712:统计学类" },
			{ "08:工学", "0801:力学类", "0802:机械类", "0803:仪器类", "0804:材料类", "0805:能源动力类", "0806:电气类",
					"0807:电子信息类", "0808:自动化类", "0809:计算机类", "0810:土木类", "0811:水利类", "0812:测绘类",
					"0813:化工与制药类", "0814:地质类", "0815:矿业类", "0816:纺织类", "0817:轻工类", "0818:交通运输类",
					"0819:海洋工程类", "0820:航空航天类", "0821:兵器类", "0822:核工程类", "0823:农业工程类",
					"0824:林业工程类", "0825:环境科学与工程类", "0826:生物医学工程类", "0827:食品科学与工程类",
					"0828:建筑类", "0829:安全科学与工程类", "0830:生物工程类", "0831:公安技术类" },
			{ "09:农学", "0901:植物生产类", "0902:自然保护与环境生态类", "0903:动物生产类", "0904:动物医学类",
					"0905:林学类", "0906:水产类", "0907:草学类" },
			{ "10:医学", "1001:基础医学类", "1002:临床医学类", "1003:口腔医学类", "1004:公共卫生与预防医学类",
					"1005:中医学类", "1006:中西医结合类", "1007:药学类", "1008:中药学类", "1009:法医学类",
					"1010:医学技术类", "1011:护理学类" },
			{ "12:管理学", "1201:管理科学与工程类", "1202:工商管理类", "1203:农业经济管理类", "1204:公共管理类",
					"1205:图书情报与档案管理类", "1206:物流管理与工程类", "1207:工业工程类", "1208:电子商务类",
					"1209:旅游管理类" },
			{ "13:艺术学", "1301:艺术学理论类", "1302:音乐与舞蹈学类", "1303:戏剧与影视学类", "1304:美术学类",
					"1305:设计学类" } };

	/**
	 * Same layout as BENKE: each row starts with its category entry, followed by that category's
	 * classes, every entry being a code and a name split at ":"; every row has at least one class.
	 */
	private static final String[][] ZHUANKE = {
			{ "51:农林牧渔", "5101:农业类", "5102:林业类", "5103:畜牧业类", "5104:渔业类" },
			{ "52:资源环境与安全", "5201:资源勘查类", "5202:地质类", "5203:测绘地理信息类", "5204:石油与天然气类",
					"5205:煤炭类", "5206:金属与非金属矿类", "5207:气象类", "5208:环境保护类", "5209:安全类" },
			{ "53:能源动力与材料", "5301:电力技术类", "5302:热能与发电工程类", "5303:新能源发电工程类",
					"5304:黑色金属材料类", "5305:有色金属材料类", "5306:非金属材料类", "5307:建筑材料类" },
			{ "54:土木建筑", "5401:建筑设计类", "5402:城乡规划与管理类", "5403:土建施工类", "5404:建筑设备类",
					"5405:建设工程管理类", "5406:市政工程类", "5407:房地产类" },
			{ "55:水利", "5501:水文水资源类", "5502:水利工程与管理类", "5503:水利水电设备类", "5504:水土保持与水环境类" },
			{ "56:装备制造", "5601:机械设计制造类", "5602:机电设备类", "5603:自动化类", "5604:轨道装备类",
					"5605:船舶与海洋工程装备类", "5606:航空装备类", "5607:汽车制造类" },
			{ "57:生物与化工", "5701:生物技术类", "5702:化工技术类" },
			{ "58:轻工纺织", "5801:轻化工类", "5802:包装类", "5803:印刷类", "5804:纺织服装类" },
			{ "59:食品药品与粮食", "5901:食品工业类", "5902:药品制造类", "5903:食品药品管理类", "5904:粮食工业类",
					"5905:粮食储检类" },
			{ "60:交通运输", "6001:铁道运输类", "6002:道路运输类", "6003:水上运输类", "6004:航空运输类",
					"6005:管道运输类", "6006:城市轨道交通类", "6007:邮政类" },
			{ "61:电子信息", "6101:电子信息类", "6102:计算机类", "6103:通信类" },
			{ "62:医药卫生", "6201:临床医学类", "6202:护理类", "6203:药学类", "6204:医学技术类", "6205:康复治疗类",
					"6206:公共卫生与卫生管理类", "6207:人口与计划生育类", "6208:健康管理与促进类" },
			{ "63:财经商贸", "6301:财政税务类", "6302:金融类", "6303:财务会计类", "6304:统计类", "6305:经济贸易类",
					"6306:工商管理类", "6307:市场营销类", "6308:电子商务类", "6309:物流类" },
			{ "64:旅游", "6401:旅游类", "6402:餐饮类", "6403:会展类" },
			{ "65:文化艺术", "6501:艺术设计类", "6502:表演艺术类", "6503:民族文化类", "6504:文化服务类" },
			{ "66:新闻传播", "6601:新闻出版类", "6602:广播影视类" },
			{ "67:教育与体育", "6701:教育类", "6702:语言类", "6703:文秘类", "6704:体育类" },
			{ "68:公安与司法", "6801:公安管理类", "6802:公安指挥类", "6803:公安技术类", "6804:侦查类",
					"6805:法律实务类", "6806:法律执行类", "6807:司法技术类" },
			{ "69:公共管理与服务", "6901:公共事业类", "6902:公共管理类", "6903:公共服务类" } };

	private final Context context;
	/**
	 * selectCategory indexes this table with left-list positions, so the left list must be rebuilt
	 * whenever it changes; setMajorType does both.
	 */
	private String[][] categories = BENKE;
	/**
	 * The same list objects are handed to the adapters in init, which is why they are only cleared
	 * and refilled.
	 */
	private final List<MajorIndexItem> indexItems = new ArrayList<MajorIndexItem>();
	private final List<MajorSelectItem> selectItems = new ArrayList<MajorSelectItem>();
	private MajorIndexAdapter indexAdapter;
	private MajorSelectAdapter selectAdapter;
	private OnMajorItemSelectListener listener;

	public ViewMajorSelectIndex(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ViewMajorSelectIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		ListView indexList = new ListView(context);
		ListView selectList = new ListView(context);
		indexAdapter = new MajorIndexAdapter(this, context, indexItems);
		selectAdapter = new MajorSelectAdapter(this, context, selectItems);
		indexList.setAdapter(indexAdapter);
		selectList.setAdapter(selectAdapter);
		// Width 0 with weights 1 and 2 gives the left list one third of the width and the right
		// list two thirds.
		addView(indexList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(selectList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));

		indexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCategory(position);
			}
		});
		selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the tapped row stays marked; every other row is cleared.
				for (int i = 0; i < selectItems.size(); i++) {
					selectItems.get(i).selected = i == position;
				}
				selectAdapter.notifyDataSetChanged();
				MajorSelectItem item = selectItems.get(position);
				// The row is marked even when no listener has been set.
				if (listener != null) {
					listener.OnMajorItemSelect(item.name, item.id);
				}
			}
		});
		// Must come after the adapters are created, because selectCategory calls
		// notifyDataSetChanged on them; the view starts on 本科 with its first category open.
		setMajorType(0);
	}

	public void setOnMajorSelectItemListener(OnMajorItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 0 shows the categories of 本科, 1 those of 专科.
	 */
	public void setMajorType(int type) {
		// Any type other than 1, such as 2 or -1, falls back to BENKE.
		categories = type == 1 ? ZHUANKE : BENKE;
		indexItems.clear();
		for (String[] category : categories) {
			MajorIndexItem item = new MajorIndexItem(this);
			// For example "07:理学" gives id "07" and name "理学".
			item.id = category[0].split(":")[0];
			item.name = category[0].split(":")[1];
			indexItems.add(item);
		}
		// Always back to the first category, so an old position cannot overrun the new table:
		// BENKE has 12 rows and ZHUANKE 19.
		selectCategory(0);
	}

	private void selectCategory(int position) {
		for (int i = 0; i < indexItems.size(); i++) {
			indexItems.get(i).selected = i == position;
		}
		selectItems.clear();
		String[] category = categories[position];
		// Starts at 1 to skip the category's own entry, e.g. the row "06:历史学" yields only
		// "0601:历史学类".
		for (int i = 1; i < category.length; i++) {
			MajorSelectItem item = new MajorSelectItem(this);
			item.id = category[i].split(":")[0];
			item.name = category[i].split(":")[1];
			selectItems.add(item);
		}
		// Both adapters are notified, because the left marks and the right contents both changed.
		indexAdapter.notifyDataSetChanged();
		selectAdapter.notifyDataSetChanged();
	}
}
