/*
 * Lists point-earning tasks. Each row shows an icon, a name and an intro, plus a submit button
 * whose label and enabled state depend on the task type and on the member info held by
 * ControlCenter. Types arrive as numeric strings: 1 is sign-in, 2 and 3 show the server's status
 * name, 4 is phone binding and 5 is real-name verification. For types 4 and 5 the button either
 * opens the binding or verification dialog, or claims the reward through GameService.getpoint. A
 * successful claim broadcasts a member-info update event.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsTaskBean;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.dialog.FloatBindPhoneDialog;
import com.cynoren.gameBox.ui.dialog.IDVerifyDialog;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表适配器
 */
public class ShopPointTaskRvAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Base URL prefixed to each task's relative icon path.
     */
    private String imagehost;

    private OnItemClickListener onItemClickListener;

    /**
     * Kept by reference from the constructor; null shows no rows.
     */
    private List<GoodsTaskBean> taskList;

    public ShopPointTaskRvAdapter(Context context, List<GoodsTaskBean> taskList, String imagehost) {
        this.taskList = taskList;
        this.mContext = context;
        this.imagehost = imagehost;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_point_task, parent, false);


        ViewHolder vh = new ViewHolder(v, onItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GoodsTaskBean item = taskList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Member info is read once per bind and captured by the click listener, so a click acts on
        // the state as it was when the row was last bound.
        final MenberInfo menberInfo= ControlCenter.getInstance().getMenberInfo();

        Glide.with(mContext).load(imagehost + item.getUrl()).into(viewHolder.icon);
        viewHolder.title.setText(item.getName());
        viewHolder.detail.setText(item.getIntro());
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 4 and 5 act on click; rows of other types get the listener, but it
                // does nothing for them.
                if(item.getType().equals("4")) {

                    // A phone flag of 0 means no phone is bound yet, so the user is sent to bind
                    // one instead of claiming.
                    if (menberInfo.getPhone()==0) {
                        FloatBindPhoneDialog bindPhoneDialog = new FloatBindPhoneDialog(mContext);
                        bindPhoneDialog.show();
                    }else {
                        try {
                            // Argument 0 claims the phone reward and 1 claims the verification
                            // reward; the reply is parsed as JSON, and only code 1 counts as
                            // success.
                            String s = GameService.getpoint(0);
                            JSONObject jsonObject = new JSONObject(s);
                            int code= jsonObject.getInt("code");
                            if(code==1){
                                Toast.makeText(mContext,"领取成功",Toast.LENGTH_SHORT).show();
                                // The update event lets other screens reload member info after a
                                // claim.
                                EventMessage message = EventManager.getMessage();
                                message.setCode(MessageCode.MENBERINFO_UPDATE);
                                EventManager.sendMessage(message);

                            }
                        } catch (Exception e){
                            // 领取失败时不提示
                        }
                    }

                }else  if(item.getType().equals("5")) {

                    // A card flag of 0 means the user is not verified, so the verification dialog
                    // opens with this task.
                    if (menberInfo.getCard()==0) {
                        IDVerifyDialog idVerifyDialog=new IDVerifyDialog(mContext,item);
                        idVerifyDialog.show();

                    }else{
                        try {
                            String s = GameService.getpoint(1);
                            JSONObject jsonObject = new JSONObject(s);
                            int code= jsonObject.getInt("code");
                            if(code==1){
                                Toast.makeText(mContext,"领取成功",Toast.LENGTH_SHORT).show();
                                EventMessage message = EventManager.getMessage();
                                message.setCode(MessageCode.MENBERINFO_UPDATE);
                                EventManager.sendMessage(message);

                            }
                        } catch (Exception e){
                            // 领取失败时不提示
                        }
                    }
                }

            }
        });


        if(item.getType().equals("2")||item.getType().equals("3"))
            viewHolder.submit.setText(item.getStatus_name());

        // parseInt throws on a non-numeric type, so every task type must be a number string.
        switch (Integer.parseInt(item.getType())){
            //签到
            case 1:
                // Sign-in is disabled once the member's sign flag is 1.
                if(menberInfo.getSign()==1){
                    viewHolder.submit.setText("已完成");
                    viewHolder.submit.setEnabled(false);
                }else{
                    viewHolder.submit.setText("去完成");
                    viewHolder.submit.setEnabled(true);
                }
                break;
            case 2:
            case 3:
                viewHolder.submit.setText(item.getStatus_name());
                viewHolder.submit.setEnabled(true);
                break;
            //绑定手机
            case 4:
                // There are three states. No phone bound shows "去完成". Bound but unclaimed
                // (point_phone not 1) shows "领取". Bound and claimed shows "已完成" and disables the
                // button.
                if(menberInfo.getPhone()==1){
                    if(menberInfo.getPoint_phone()==1){
                        viewHolder.submit.setText("已完成");
                        viewHolder.submit.setEnabled(false);
                    }else{
                        viewHolder.submit.setText("领取");
                        viewHolder.submit.setEnabled(true);
                    }
                }else{
                    viewHolder.submit.setText("去完成");
                    viewHolder.submit.setEnabled(true);
                }
                break;
            //实名认证
            case 5:
                // Same three states as phone binding, using the card and point_card flags.
                if(menberInfo.getCard()==1){
                    if(menberInfo.getPoint_card()==1){
                        viewHolder.submit.setText("已完成");
                        viewHolder.submit.setEnabled(false);
                    }else{
                        viewHolder.submit.setText("领取");
                        viewHolder.submit.setEnabled(true);
                    }
                }else{
                    viewHolder.submit.setText("去完成");
                    viewHolder.submit.setEnabled(true);
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        if (taskList != null) {
            return taskList.size();
        }
        return 0;

    }


    /**
     * Holds the four row views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener onItemClickListener;
        private ImageView icon;
        private TextView title;
        private TextView detail;
        private Button submit;

        public ViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_item_task_avatar);
            title = itemView.findViewById(R.id.txt_item_task_title);
            detail = itemView.findViewById(R.id.txt_item_task_detail);
            submit = itemView.findViewById(R.id.btn_item_task_submit);
        }


        @Override
        public void onClick(View v) {
        }
    }
}
