/*
 * Shows a bottom-anchored payment sheet for one product and starts a web payment. The constructor
 * fixes the channel-code list, and onCreate shows or hides rows from it. Clicks on the WeChat or
 * Alipay rows set mPayTag, which submit uses as an index into that list to choose the charge type.
 * A successful charge stores the order id in mOrderID and opens H5PayActivity. Each time the
 * dialog regains window focus, checkPayResult queries that order and reports success to
 * ControlCenter and Channel_gameSDK.
 */
package com.cynoren.gameBox.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoren.gameBox.bean.BaseResultBean;
import com.cynoren.gameBox.bean.BaseResultBean2;
import com.cynoren.gameBox.bean.Orderbean;
import com.cynoren.gameBox.sdk.impl.Channel_gameSDK;
import com.cynoren.gameBox.service.GameService;
import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.google.gson.Gson;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.H5PayActivity;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;

public class PayDialog extends BaseDialog implements View.OnClickListener {


    private TextView mPriceTxt;

    private TextView mProductTxt;

    private LinearLayout mWXLayout;
    private LinearLayout mAliLayout;
    private LinearLayout mWalletLayout;
    private LinearLayout mYBLayout;

    private TextView mBalanceTxt;
    private TextView mYoubiBalanceTxt;

    private ImageView mWXImage;
    private ImageView mAliImage;
    private ImageView mWalletImage;
    private ImageView mYBImage;

    private Button submit;
    private View line;

    // 0微信 1支付宝
    private int mPayTag = 0;

    /**
     * Set from the Orderbean code after a successful charge and cleared only when the order check
     * succeeds, so non-null means a payment is waiting for confirmation.
     */
    private String mOrderID;
    private String mUserName;

    private Context mContext;

    private String mProductName;

    /**
     * Channel codes in selection order: mPayTag 0 maps to "10" (WeChat) and 1 maps to "3"
     * (Alipay).
     */
    private ArrayList<String> mChannels;

    private ArrayList<String> mPayChannelList;


    /**
     * Kept as float so setData's division keeps the decimal part; charge casts it back to int.
     */
    private float mPrice;

    public PayDialog(Context context, int price, String productname) {
        super(context);
        // Android requires requestWindowFeature before content is set, so it runs in the
        // constructor ahead of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = context;

        mChannels = new ArrayList<>();
        mChannels.add("10");
        mChannels.add("3");


        // Assigns the same list object, not a copy, so both fields see the same entries.
        mPayChannelList = mChannels;

        mPrice = price;
        mProductName = productname;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_float_charge"));

        mPriceTxt = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_price"));

        mProductTxt = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_productname"));

        mBalanceTxt = findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_float_charge_balance"));

        mYoubiBalanceTxt = findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_float_charge_youbi_balance"));



        mAliLayout = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_alipay"));
        mWXLayout = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_weixin"));
        mYBLayout = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_youbi"));
        mWalletLayout = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_wallet"));

        submit = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_submit"));

        mAliImage = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_selece_alipay"));
        mWXImage = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_selece_wx"));
        mYBImage = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_selece_youbi"));
        mWalletImage = findViewById(ResourceUtil.getIdResIDByName(getContext(),"pay_charge_selece_wallet"));


        line  = findViewById(ResourceUtil.getIdResIDByName(getContext(),"zw_line"));

        findViewById(ResourceUtil.getIdResIDByName(getContext(),"float_close")).setOnClickListener(this);

        submit.setOnClickListener(this);
        mAliLayout.setOnClickListener(this);
        mWXLayout.setOnClickListener(this);
        mWalletLayout.setOnClickListener(this);
        mYBLayout.setOnClickListener(this);



        // The wallet row and its divider line are shown together, and only when the list holds
        // "101".
        if (mPayChannelList.contains("101")){

            mWalletLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

        }else {
            mWalletLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // The YB row is only ever made visible here; without "21" it keeps whatever visibility the
        // layout gives it.
        if (mPayChannelList.contains("21")){
            mYBLayout.setVisibility(View.VISIBLE);
        }

        // Marks WeChat as selected, matching the initial mPayTag of 0.
        setData(0);

        Window dialogWindow = getWindow();
        // MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the bottom of the screen.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);



    }




    /**
     * Example: a price of 60 gives 60f/10 = 6.0 and displays "6.0元". Flags 0, 1 and 2 show the
     * WeChat, Alipay or YB check mark and hide the others; any other flag leaves the marks as they
     * were. The wallet mark is hidden in every case.
     */
    private void setData(int flag) {

        mPriceTxt.setText(mPrice/10+"元");

        mProductTxt.setText(mProductName);

        if (flag == 0){
            mAliImage.setVisibility(View.GONE);
            mWXImage.setVisibility(View.VISIBLE);

            mWalletImage.setVisibility(View.GONE);
            mYBImage.setVisibility(View.GONE);
        }else if (flag == 1){
            mAliImage.setVisibility(View.VISIBLE);
            mWXImage.setVisibility(View.GONE);

            mWalletImage.setVisibility(View.GONE);
            mYBImage.setVisibility(View.GONE);
        }else if (flag == 2){

            mAliImage.setVisibility(View.GONE);
            mWXImage.setVisibility(View.GONE);

            mWalletImage.setVisibility(View.GONE);
            mYBImage.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(),"float_close")){
            dismiss();
        }


        // Changing the selection only updates mPayTag and the check marks; the submit branch reads
        // mPayTag later.
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_alipay")){//支付宝
            mPayTag = 1;
            setData(mPayTag);
        }

        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(),"pay_charge_layout_weixin")){//微信
            mPayTag = 0;
            setData(mPayTag);
        }
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(),"pay_submit")){

            // mPayTag 0 gives "10" and 1 gives "3", which picks the branch below.
            String channel = mPayChannelList.get(mPayTag);
            String pay_url = "";
            // The SDK's channel number is sent with every charge request.
            String channel_num = ControlCenter.getInstance().getBaseInfo().gChannnel;

            Log.e("gameSDK", "channel:" + channel);


            // Any code other than "3" or "10" matches no case, so submit does nothing.
            switch (channel){

                case "3"://支付宝
                    try {

                        // Alipay is charge type 3. A reply code of 1 means the order was created;
                        // any other code shows the server message.
                        BaseResultBean baseResultBean = GameService.charge( (int)mPrice, 3, channel_num);
                        if (baseResultBean.getCode() != 1){
                            showToast(baseResultBean.getMsg());
                        }else {
                            Gson gson=new Gson();//创建Gson对象
                            // The order code becomes the id that checkPayResult later polls. The
                            // pay URL is opened with GET and an empty body and referer.
                            Orderbean baseBean =gson.fromJson(baseResultBean.getJsonObject().toString(),Orderbean.class);//使用Gson的功能方法，执行转换
                            mOrderID = baseBean.getCode();
                            pay_url = baseBean.getPay_url();
                            h5Pay(mContext, pay_url, "", "get", "");

                        }
                    }catch (Exception error){
                        // Any exception, including a null reply from charge or a bad JSON body,
                        // ends here with a generic error toast.
                        showToast("支付出错");
                    }

                    break;

                case "10"://微信
                    try {

                        // WeChat is charge type 1; the rest matches the Alipay branch.
                        BaseResultBean baseResultBean = GameService.charge( (int)mPrice, 1, channel_num);
                        if (baseResultBean.getCode() != 1){
                            showToast(baseResultBean.getMsg());
                        }else {
                            Gson gson=new Gson();//创建Gson对象
                            Orderbean baseBean =gson.fromJson(baseResultBean.getJsonObject().toString(),Orderbean.class);//使用Gson的功能方法，执行转换
                            mOrderID = baseBean.getCode();
                            pay_url = baseBean.getPay_url();
                            h5Pay(mContext, pay_url, "", "get", "");

                        }
                    }catch (Exception error){
                        showToast("支付出错");
                    }
                    break;

            }
        }

    }

    /**
     * Passes the four strings as extras under the keys "method", "referer", "url" and "postdata".
     * Opening the activity takes focus from the dialog, and returning from it gives focus back,
     * which triggers checkPayResult.
     */
    public void h5Pay(Context context,
                         String url, String postdata, String method,
                         String referer) {
        Intent intent = new Intent(context, H5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("referer", referer);
        bundle.putString("url", url);
        bundle.putString("postdata", postdata);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }




    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        LogUtil.e("pay dialog onWindowFocusChanged:" + hasFocus);

        // Applied on every focus change, whether focus is gained or lost.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 19 and above, immersive sticky mode hides the status and navigation bars. It is
        // set again each time focus returns.
        if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // The check runs only when focus is gained, for example on returning from the payment
        // page.
        if(hasFocus){
            checkPayResult();
        }
    }



    public void checkPayResult() {


        com.cynoren.gameBox.log.LogUtil.d("checkPayResult");
        // With no pending order there is nothing to query.
        if(mOrderID == null){
            return;
        }

        BaseResultBean2 baseResultBean = GameService.checkOrder(mOrderID);
        // A null reply keeps mOrderID, so the next focus gain queries again.
        if (baseResultBean == null){
            return;
        }else {
            if (baseResultBean.getCode() != 1){
                // The failure goes to ControlCenter with code -3. The order id is kept, so every
                // later focus gain repeats the query.
                ControlCenter.getInstance().onResult(-3,baseResultBean.getMsg());
                showToast(baseResultBean.getMsg());

            }else {

                // Cleared before reporting, so a later focus gain cannot report the same payment
                // twice.
                mOrderID = null;

                Toast.makeText(mContext,"支付成功",Toast.LENGTH_SHORT).show();

                // The product name also serves as the product id. The price is the raw mPrice, not
                // the value divided by ten that is shown on screen.
                PayParams params = new PayParams();
                params.setProductName(mProductName);
                params.setProductID(mProductName);
                params.setPrice(mPrice);

                ControlCenter.getInstance().onPayResult(params.toString());
                Channel_gameSDK.getInstance().onPayResult(params.toString());




            }
        }

    }

}
