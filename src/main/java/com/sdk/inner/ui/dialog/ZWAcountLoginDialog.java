/*
 * Shows an account-and-password login dialog and sends the user on to login, registration, phone
 * login or a help page. onCreate wires the clickable views to the single onClick, publishes this
 * instance on ControlUI, and prefills the fields with a generated random account when the shared
 * mNuoerflag is "1" or "2", then with the last saved login from BaseInfo. Submit either registers
 * the generated pair through ControlUI.doLoadingReg or validates the typed text and calls
 * doLoadingLogin. A dropdown PopupWindow backed by LoginHistoryAdapter lists BaseInfo.loginList
 * newest first; its rows can fill the fields or delete an entry. The isStartMainLogin flag decides
 * in onStop whether the main login UI is reopened.
 */
package com.sdk.inner.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.yesdk.sdkbx.R;

public class ZWAcountLoginDialog extends Dialog implements View.OnClickListener{
    private BaseInfo baseInfo;
    private ZWPhoneLoginDialog mZWPhoneLoginDialog;
    private ZWRegDialog mZWRegDialog;
    private EditText mAcount;
    private EditText mPsd;
    private Context mContext;
    private Button submit;
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    private ImageView iv_more_account,iv_account_clear,iv_pwd_clear;
    private LinearLayout mLoginMore;
    private TextView tv_acc;
    private LinearLayout ly_close;
    /**
     * Tracks whether pop is on screen; clickLoginMore and closePopWindow keep it in step with pop
     * so the dropdown toggle knows whether to hide or show.
     */
    private boolean isShow = false;
    /**
     * Read in onStop, which Dialog runs on dismiss: true reopens the main login UI. The submit,
     * phone-login and register paths set it false before dismissing, so switching to another
     * dialog does not also reopen login.
     */
    private boolean isStartMainLogin = true;
    /**
     * Copied from ControlCenter in onCreate; the values "1" and "2" select the random-account mode
     * in setNuoerView and on submit.
     */
    private  String mNuoerFlag = "";
    /**
     * mAcc and mPSD keep the generated pair from setNuoerView; submit registers with these, not
     * with whatever is typed in the fields.
     */
    private String mAcc = "";
    private String mPSD = "";


    public ZWAcountLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_login_acount);
        // Transparent window background, so only the layout's own drawing shows instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        mAcount = findViewById(R.id.dialog_layout_login_acount_editacount);
        mPsd = findViewById(R.id.dialog_layout_login_acount_psd);
        submit = findViewById(R.id.submit);
        iv_more_account = findViewById(R.id.zw_iv_login_more_account);
        iv_account_clear = findViewById(R.id.zw_iv_login_account_clear);
        iv_pwd_clear = findViewById(R.id.zw_iv_login_pwd_clear);
        iv_more_account.setOnClickListener(this);
        iv_account_clear.setOnClickListener(this);
        iv_pwd_clear.setOnClickListener(this);

        // Touching outside does not close the dialog; closing goes through float_close, which sets
        // isStartMainLogin first.
        setCanceledOnTouchOutside(false);
        submit.setOnClickListener(this);
        findViewById(R.id.login_textview_phone).setOnClickListener(this);
        findViewById(R.id.login_textview_reg).setOnClickListener(this);
        findViewById(R.id.dialog_layout_forget_pass_txt).setOnClickListener(this);
        findViewById(R.id.ll_reg_text).setOnClickListener(this);
        submit.setOnClickListener(this);
        ControlUI.getInstance().mZWAcountLoginDialog=this;

        baseInfo = ControlCenter.getInstance().getBaseInfo();
        mNuoerFlag = ControlCenter.getInstance().mNuoerflag;
        // Runs before the saved-login prefill below, so a non-empty saved account or password
        // overwrites the generated text in the fields, while mAcc and mPSD still hold the
        // generated pair.
        setNuoerView();


        // Each field is filled only when its stored value is non-empty; otherwise the field keeps
        // its current text.
        if (!TextUtils.isEmpty(baseInfo.login.getU())) {
            mAcount.setText(baseInfo.login.getU());
        }
        if (!TextUtils.isEmpty(baseInfo.login.getP())) {
            mPsd.setText(baseInfo.login.getP());
        }

    }

    /**
     * In random-account mode it hides the close button and the submit area, shows the
     * registration-link row, generates an account and password, and puts them in the fields. In
     * any other mode it only hides that row.
     */
    private void setNuoerView() {
        if(mNuoerFlag.equals("1")||mNuoerFlag.equals("2")){
            findViewById(R.id.float_close).setVisibility(View.INVISIBLE);

            findViewById(R.id.dialog_layout_login_acount_submit).setVisibility(View.GONE);

            findViewById(R.id.ll_reg).setVisibility(View.VISIBLE);
            //记录随机账号密码
            mAcc = CommonFunctionUtils.getRandomAccount();
            mPSD = CommonFunctionUtils.getRandomPassword();

            mAcount.setText(mAcc);
            mPsd.setText(mPSD);
            // Puts the cursor after the last character of the generated account.
            mAcount.setSelection(mAcc.length());
            TextView textView = findViewById(R.id.ll_reg_text);
            // Underlines the link text; note that setFlags replaces all of the paint's other
            // flags.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        }else {
            findViewById(R.id.ll_reg).setVisibility(View.GONE);
        }
    }

    protected void onStop() {
        super.onStop();
        // When this dialog stops after a close, the main login UI is started again through
        // ControlUI.
        if(isStartMainLogin){
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }

    }

    /**
     * The view id is tested by a chain of separate if statements, so a new button only needs its
     * own block here.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            isStartMainLogin = true;
            dismiss();
        }

        if (v.getId() == R.id.dialog_layout_forget_pass_txt) {
            // Opens the help chat activity with the page address in the "address" extra;
            // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            intent.putExtra("address","https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&channelid=10");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        if (v.getId() == R.id.submit) {
            // Cleared before login or registration starts, so that if this dialog is stopped
            // afterwards onStop does not reopen the main login UI.
            isStartMainLogin =false;
            // Registration is chosen only in random-account mode with no saved account. For
            // example, flag "2" with an empty saved account calls doLoadingReg(mAcc, mPSD); flag
            // "2" with a saved account falls through to do_login.
            if((mNuoerFlag.equals("1")||mNuoerFlag.equals("2"))&& TextUtils.isEmpty(baseInfo.login.getU())){//上次登录为空的情况，弹出提醒注册
                isStartMainLogin =false;
                ControlUI.getInstance().doLoadingReg(mAcc,mPSD);
            }else {
                do_login();
            }
        }

        if(v.getId() == R.id.login_textview_phone || v.getId() == R.id.ll_reg_text){
            // The phone-login dialog is created once and reused; the flag is cleared before
            // dismiss because dismiss triggers onStop.
            if(mZWPhoneLoginDialog==null) {
                mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
            }
            mZWPhoneLoginDialog.show();
            isStartMainLogin =false;
            dismiss();
        }

        if (v.getId() == R.id.login_textview_reg) {
            // Same lazy reuse and flag order as the phone-login branch, for the register dialog.
            if(mZWRegDialog==null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            isStartMainLogin =false;
            dismiss();
        }

        if(v.getId()==R.id.zw_iv_login_account_clear){
            mAcount.setText("");
        }
        if(v.getId() == R.id.zw_iv_login_more_account) {
            clickLoginMore();
        }
        if(v.getId()==R.id.zw_iv_login_pwd_clear){
            mPsd.setText("");
        }

    }

    /**
     * Trims both fields, then starts the login only if checkLoginInputText accepts them; on
     * failure the toast is the only result.
     */
    private void do_login() {
        String acc = mAcount.getText().toString().trim();
        String psd = mPsd.getText().toString().trim();

        if (checkLoginInputText(acc, psd)) {
            ControlUI.getInstance().doLoadingLogin(acc, psd);
        }
    }

    /**
     * Checks only that each value is non-null and at least 4 characters long. The account is
     * tested first, so one toast shows at most: "abc" with any password fails on the account and
     * returns false.
     */
    public boolean checkLoginInputText(String acc, String pass) {
        if (acc == null || acc.length()<4) {
            Toast.makeText(mContext, "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(pass ==null || pass.length()<4){
            Toast.makeText(mContext, "密码应至少为4个字符，区分大小写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public void dismiss() {
        // Removes the dropdown first, so the popup anchored to the account field does not outlive
        // the dialog window.
        closePopWindow();
        super.dismiss();
    }

    /**
     * Acts only while the popup is showing, and nulls pop so the next clickLoginMore builds a new
     * one.
     */
    private void closePopWindow(){
        if (isShow&&pop!=null){
            pop.dismiss();
            pop=null;
            isShow=false;
        }
    }
    /**
     * Builds one history row: a horizontal layout weighted 1:8:2 for a spacer, the account text
     * column and the delete icon, whose height is 85% of the account field's height. For example,
     * a 100 px field gives an 85 px row. It also stores the new text view and icon layout in
     * tv_acc and ly_close, which getView reads right after this call.
     */
    private LinearLayout createLoginMore(Context context) {
        LinearLayout ll=new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_center = new LinearLayout(context);
        ll_center.setOrientation(LinearLayout.VERTICAL);
        ll_center.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv_acc = new TextView(context);
        tv_acc.setTextColor(0xc0000000);
        ll_center.addView(tv_acc);
        ly_close = createImageLayout("game_close_little",2,context);
        ll.addView(new View(context),getLayoutParamH(1));
        ll.addView(ll_center,getLayoutParamH(8));
        ll.addView(ly_close,new LinearLayout.LayoutParams(0,(int)(mAcount.getHeight()*0.85),2));
        return ll;
    }

    /**
     * The weight sum is weight+2 and the image gets weight, so it takes weight/(weight+2) of the
     * height, centred by gravity; with weight 2 that is half.
     */
    protected LinearLayout createImageLayout(String bitmapName, float weight, Context context){
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(weight+2);

        ImageView imageView = new ImageView(context);
        Bitmap icon = uiUtils.getResBitmap(bitmapName);
        imageView.setImageBitmap(icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ll.addView(imageView,getLayoutParamV(weight));
        return ll;
    }
    /**
     * Zero height with a weight lets the weight alone decide the vertical share; getLayoutParamH
     * does the same horizontally.
     */
    protected LinearLayout.LayoutParams getLayoutParamV(float weight){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, weight);
    }

    protected LinearLayout.LayoutParams getLayoutParamH(float weight){
        return new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,
                weight);
    }

    /**
     * Does nothing when there is no history. The first call builds and shows the popup; later
     * calls while pop exists toggle it by isShow.
     */
    private void clickLoginMore(){
        // 如果没有登录历史 直接返回
        if (baseInfo.loginList==null||baseInfo.loginList.size()<1){
            return;
        }
        // 如果PopupWindow为空则显示PopupWindow 并用ListView 显示数据源
        if (pop==null){
            if (mAdapter==null){
                mAdapter = new LoginHistoryAdapter();
            }
            //创建listview
            mListView = new ListView(mContext);
            //ListView背景
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(0xFAFFFFFF);
            gd.setCornerRadii(new float[]{0, 0, 0, 0, 15, 15,15, 15});
            gd.setStroke(1,0xFFD2D2D2);
            mListView.setBackground(gd);
            mListView.setDivider(new ColorDrawable(0xFFC0C3C4));
            mListView.setDividerHeight(1);
            //创建popwindow
            pop=new PopupWindow(mListView,mAcount.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
            mListView.setAdapter(mAdapter);
            // A non-null background lets setOutsideTouchable close the popup on a touch outside
            // it.
            pop.setBackgroundDrawable(new ColorDrawable());
            pop.setOutsideTouchable(true);
            // Drops the list 1 px below the account field.
            pop.showAsDropDown(mAcount,0,1);
            isShow = true;
        }else {
            // 如果PopupWindow不为空则判断此时是否显示 显示则隐藏 不显示则显示
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else if (!(isShow)) {
                pop.showAsDropDown(mAcount, 0, 1);
                isShow = true;
            }
        }
    }


    class LoginHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null history list counts as empty.
            return baseInfo.loginList==null?0:baseInfo.loginList.size();
        }
        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the login entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view=convertView;
            // 优化listview 如果view布局所在的容器不存则会创建一个新的view布局
            // 优化getView 利用viewHolder存储查找到的view对象 如果view不会空 则可以直接取用 无需重复查找
            if (view==null){
                viewHolder =new ViewHolder();
                view=createLoginMore(mContext);
                // Binds the holder to the views that createLoginMore has just stored in the
                // fields.
                viewHolder.del_iv=ly_close;
                viewHolder.account_tv=tv_acc;
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) view.getTag();
            }

            if (viewHolder != null) {
                // 显示 login中的账号历史记录，最新的排在最前
                int index = baseInfo.loginList.size()-1-position;
                if (baseInfo.loginList.get(index) == null) {
                    return null;
                }
                final String name = baseInfo.loginList.get(index).getU();
                final String password = baseInfo.loginList.get(index).getP();
                // The row and both of its child views get the position as their id.
                view.setId(position);
                // 把唯一id绑定到item布局所有的控件上
                viewHolder.setId(position);
                viewHolder.account_tv.setText(name);

                // Tapping the account name copies that entry's account and password into the
                // fields and closes the dropdown.
                viewHolder.account_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAcount.setText(name);
                        mPsd.setText(password);
                        closePopWindow();
                    }
                });
                // Deleting asks for confirmation first; the account name captured here picks the
                // entry to remove.
                viewHolder.del_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setMessage("您确定要删除： "+name+"的账号信息吗？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Removes the entry by account name through
                                        // CommonFunctionUtils, then closes the popup if the list
                                        // is now empty, or redraws the rows otherwise.
                                        CommonFunctionUtils.delete_loginList(mContext,baseInfo.loginList,name);
                                        if(baseInfo.login != null){
                                            baseInfo.login.getU();
                                            baseInfo.login.getP();
                                        }
                                        if(baseInfo.loginList.isEmpty())
                                            closePopWindow();
                                        else
                                            mAdapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("取消", null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }

            return view;
        }

        class ViewHolder {
            public TextView account_tv;
            public LinearLayout del_iv;

            /**
             * Gives both child views the same id in one call.
             */
            void setId(int Id) {
                // 给所有视图控件绑定唯一ID 从而节省手动逐个给控件赋唯一id值得时间
                del_iv.setId(Id);
                account_tv.setId(Id);
            }
        }
    }
}
