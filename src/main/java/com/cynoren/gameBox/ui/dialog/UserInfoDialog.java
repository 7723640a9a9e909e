/*
 * Collects name, phone, an address or Alipay account, and QQ to claim one mall item. Submit
 * validates the fields, requests a sign for the item id and sends the filled BuyInfoBean through
 * GameService.gainGoods. On success it toasts, closes the dialog and broadcasts MENBERINFO_UPDATE
 * so listeners refresh member data.
 */
package com.cynoren.gameBox.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.BaseResultBean;
import com.cynoren.gameBox.bean.BuyInfoBean;
import com.cynoren.gameBox.bean.GoodsBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import org.json.JSONObject;

public class UserInfoDialog extends BaseDialog {


    private EditText editNum;
    private EditText editName;
    private EditText editAdress;
    private EditText editPhone;
    private EditText editQQ;

    private Button dismiss;
    private Button commit;

    private Context context;

    private GoodsBean goodsBean;

    /**
     * Type 0 sends the address field as a delivery address with purchase type 7. Any other value
     * sends it as an Alipay account with type 6, but only type 1 changes the hint.
     */
    private int mType;


    public UserInfoDialog(Context context,GoodsBean inbean,int type) {
        super(context);
        this.context = context;

        this.goodsBean = inbean;

        mType = type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_info);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        editNum = findViewById(R.id.edit_dialog_userinfo_num);
        editName = findViewById(R.id.edit_dialog_userinfo_name);
        editAdress = findViewById(R.id.edit_dialog_userinfo_adress);
        editPhone = findViewById(R.id.edit_dialog_userinfo_phone);
        editQQ = findViewById(R.id.edit_dialog_userinfo_city);

        dismiss = findViewById(R.id.dismiss);

        // type 1: the address field takes an Alipay account
        if (mType == 1){

            editAdress.setHint("请输入支付宝账号");
        }


        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        commit = findViewById(R.id.submit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Invalid input has already shown its own toast, so nothing is requested.
                if(checkInput()==false){
                    return;
                }
                // The sign is requested with the goods id before the result is checked; the null
                // and code checks below decide whether it is used.
                BaseResultBean result = GameService.getmallSign(goodsBean.getId());
                BuyInfoBean buyInfo = new BuyInfoBean();
                buyInfo.setId(goodsBean.getId());
                buyInfo.setName(editName.getText().toString());
                buyInfo.setPhone(editPhone.getText().toString());

                // The same address field feeds either setAdress or setAlipay_name, depending on
                // mType.
                if (mType == 0) {

                    buyInfo.setAdress(editAdress.getText().toString());
                    buyInfo.setType(7);
                }else{
                    buyInfo.setAlipay_name(editAdress.getText().toString());
                    buyInfo.setType(6);
                }
                buyInfo.setQq( editQQ.getText().toString());
                // No reply at all (the network failed) gives no result.
                if (result == null) {
                    showToast("领取失败");
                    return;
                }
                if (result.getCode() != 1) {
                    showToast(result.getMsg());
                    return;
                }

                try {
                    // The sign is read from the reply's JSON object under "sign". A missing key
                    // throws, nothing is submitted and a failure toast shows.
                    JSONObject jsonObject = new JSONObject(result.getJsonObject().toString());

                    String sign = jsonObject.getString("sign");
                    buyInfo.setSign(sign);
                    BaseResultBean exchange = GameService.gainGoods(buyInfo);
                    // A null exchange reply throws inside the try and falls through to the failure
                    // toast.
                    if (exchange.getCode() == 1){

                        showToast("领取成功！");
                        UserInfoDialog.this.dismiss();

                        // Fires only after a successful claim, once the dialog has been dismissed.
                        EventMessage message = EventManager.getMessage();
                        message.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(message);

                    }else {
                        showToast(exchange.getMsg());
                    }
                    return;

                } catch (Exception e) {
                    showToast("领取失败");
                }
            }
        });


    }



    /**
     * Checks run in the order phone, name, address, QQ. The first failure shows its message and
     * returns false. The address check also covers the Alipay account when that is what the field
     * holds.
     */
    private boolean checkInput() {

        String error = checkPhoneInput(editPhone.getText().toString());

        if (!TextUtils.isEmpty(error)){
            showToast(error);
            return false;
        }

        if (TextUtils.isEmpty(editName.getText().toString())){
            showToast("姓名不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(editAdress.getText().toString())){
            showToast("地址不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(editQQ.getText().toString())){
            showToast("QQ不能为空！");
            return false;
        }



        return true;
    }

    /**
     * Returns null when the input is acceptable, otherwise a message. Only emptiness and length
     * are checked: "1380013800" has 10 characters and fails, while an 11-character input passes.
     */
    private String checkPhoneInput(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "手机号为空！";
        }
        if (11 != phone.length()) {
            return "请输入正确的手机号码!";
        }
        return null;
    }

}
