/*
 * Builds the personal tab: a header of points, coins, avatar, member ID and sign state that
 * setData draws from ControlCenter's cached member info, and rows that open the shop, charge,
 * gift-record, agreement and support screens, sign in, or log out. setData runs on every resume
 * and, through initData, after login and member-info events and after a successful sign-in.
 * Agreement and support rows read URLs by index from xiyiList, fetched from GameService.getxieyi
 * on those events or on demand by hasXieyi. Logout clears the config cache, then either opens a
 * web login page from GameService.logout or calls the channel SDK's wdLogout, depending on the
 * platform_id metadata.
 */
package com.cynoren.gameBox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.GameWebViewActivity;
import com.cynoren.gameBox.ui.activity.LoginWebViewActivity;
import com.cynoren.gameBox.ui.activity.ShopActivity;
import com.cynoren.gameBox.ui.dialog.GiftRecordDialog;
import com.cynoren.gameBox.utils.ConfigCacheUtils;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.sdk.ChannelSDK;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.sohot.SobotMainActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainPersionalFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_logout;
    private LinearLayout ll_charge;
    private LinearLayout ll_shop;
    private TextView mPoint;
    private TextView mCoin;
    private Button mSign;
    private View mView;
    private MenberInfo mMenberInfo;
    private ImageView mAvatar;
    /**
     * Shows the bare point count followed by a space, besides the labeled text in mPoint.
     */
    private TextView ll_point;
    private TextView ll_sign;
    /**
     * URLs read by index in onClick: 1 and 2 for the agreement rows and 5 for support. Null until
     * fetched by an event or by hasXieyi.
     */
    private ArrayList<String> xiyiList;

    public MainPersionalFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    /**
     * A new fragment on each call: a shared one would keep a destroyed activity's views.
     */
    public static MainPersionalFragment newInstance() {
        return new MainPersionalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_person, container, false);
        ll_shop = mView.findViewById(R.id.ll_persionfr_shop);
        ll_charge = mView.findViewById(R.id.ll_charge);
        ll_logout = mView.findViewById(R.id.ll_persionfr_logout);
        mPoint = mView.findViewById(R.id.txt_person_point);
        mCoin = mView.findViewById(R.id.txt_person_coin);
        mSign = mView.findViewById(R.id.btn_person_sign);
        mAvatar = mView.findViewById(R.id.iamge_person_avatar);
        ll_point = mView.findViewById(R.id.ll_text_point);
        ll_sign = mView.findViewById(R.id.ll_text_sign_state);

        ll_logout.setOnClickListener(this);
        mView.findViewById(R.id.ll_persionfr_gift_record).setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        ll_charge.setOnClickListener(this);
        mView.findViewById(R.id.ll_agreement_zhapian).setOnClickListener(this);
        mView.findViewById(R.id.ll_kefu).setOnClickListener(this);
        mView.findViewById(R.id.ll_agreement_chenmi).setOnClickListener(this);
        mView.findViewById(R.id.ll_sign).setOnClickListener(this);
        // mSign and the ll_sign row lead to the same sign-in case in onClick.
        mSign.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header on each resume from whatever member info is cached.
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initData() {
        // Requests fresh member info before setData reads the cache.
        ControlCenter.getInstance().requestMenberInfo();
        setData();
    }

    private void setData() {
        mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        // With nothing cached the header keeps its previous contents.
        if (mMenberInfo == null) {
            return;
        }
        mPoint.setText("积分：" + mMenberInfo.getPoint());
        mCoin.setText("游币：" + mMenberInfo.getCoin());
        ll_point.setText(mMenberInfo.getPoint() + " ");
        Glide.with(getActivity()).load(mMenberInfo.getImage()).into(mAvatar);
        // The button carries the member ID rather than a sign label; a uid of 1001 shows
        // 'ID:1001'. Sign state goes to ll_sign instead.
        mSign.setText("ID:" + mMenberInfo.getUid());
        // A sign value of 1 shows the signed label; any other value shows the unsigned one.
        if (mMenberInfo.getSign() == 1) {
            ll_sign.setText("已签到");
        } else {
            ll_sign.setText("未签到");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        LogUtil.i("MainPersionalFragment:onMessageEvent");
        // Both login and member-info updates refetch member data and the xiyiList URLs. The
        // agreement and support entries fetch xiyiList themselves if neither event has arrived.
        if (event.getCode() == MessageCode.LOGIN_SUCCESS || event.getCode() == MessageCode.MENBERINFO_UPDATE) {
            // initData requests member info, so each such event starts a new request.
            initData();
            xiyiList = GameService.getxieyi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_persionfr_shop:
                getActivity().startActivity(new Intent(getActivity(), ShopActivity.class));
                break;
            case R.id.ll_persionfr_logout:
                // The config cache is cleared first, whichever logout path follows.
                ConfigCacheUtils.clearCache(getActivity(), null);
                String platformId = SDKTools.getMetaData(getActivity(), "platform_id");
                // Platform ids zw, mh and ll log out through a web login page; any other id logs
                // out through ChannelSDK.wdLogout.
                if (platformId.equals("zw") || platformId.equals("mh") || platformId.equals("ll")) {
                    String url = GameService.logout();
                    try {
                        // An empty URL opens nothing, though the cache has already been cleared.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(getActivity(), LoginWebViewActivity.class);
                            intent.putExtra("login_url", url);
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    ChannelSDK.getInstance().wdLogout();
                }
                break;

            case R.id.ll_charge:
                getActivity().startActivity(new Intent(getActivity(),ChargeActivity.class));
                break;

            case R.id.ll_persionfr_gift_record:
                //礼包记录
                GiftRecordDialog giftRecordDialog = new GiftRecordDialog(getActivity());
                giftRecordDialog.show();
                break;
            case R.id.btn_person_sign:
            case R.id.ll_sign:
                // Same JSON handling as the gift tab: code 1 is success, any other code shows the
                // returned msg, and parse failures only print a trace. On success initData
                // refreshes member info and the header, and MENBERINFO_UPDATE is broadcast; the
                // handler here answers that code with another initData and a new xiyiList fetch.
                String result = GameService.signIn();
                try {
                    JSONObject jobj = new JSONObject(result);
                    int code = jobj.getInt("code");
                    String msg = jobj.getString("msg");
                    if (code == 1) {
                        String mData = jobj.getString("data");
                        Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                        initData();
                        EventMessage message = EventManager.getMessage();
                        message.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(message);
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_agreement_zhapian:
                //游戏协议
                // This entry reads index 1, and the others read indexes 2 and 5; an entry whose
                // URL the list lacks opens nothing.
                if (!hasXieyi(1)) {
                    break;
                }
                Intent intent = new Intent(getActivity(), GameWebViewActivity.class);
                // hasXieyi above confirmed the list has more than one entry.
                intent.putExtra("game_url", xiyiList.get(1));
                getActivity().startActivity(intent);
                break;

            case R.id.ll_agreement_chenmi:
                //游戏协议
                if (!hasXieyi(2)) {
                    break;
                }
                Intent intentChenmi = new Intent(getActivity(), GameWebViewActivity.class);
                // hasXieyi above confirmed the list has more than two entries.
                intentChenmi.putExtra("game_url", xiyiList.get(2));
                getActivity().startActivity(intentChenmi);
                break;

            case R.id.ll_kefu:
                //在线客服
                if (!hasXieyi(5)) {
                    break;
                }
                Intent intentKefu = new Intent(getActivity(), SobotMainActivity.class);
                // The support URL goes under the address extra to SobotMainActivity; hasXieyi
                // confirmed at least six entries.
                intentKefu.putExtra("address", xiyiList.get(5));
                getActivity().startActivity(intentKefu);
                break;
        }
    }

    /**
     * Fetches xiyiList if no login or member-update event has brought it yet, and tells whether it
     * holds a URL at this index.
     */
    private boolean hasXieyi(int index) {
        // Fetched here only while null; a later login or member-update event replaces it.
        if (xiyiList == null) {
            xiyiList = GameService.getxieyi();
        }
        // A list of size 3 answers true for index 2 and false for index 5; a null result from
        // getxieyi answers false.
        return xiyiList != null && xiyiList.size() > index;
    }
}
