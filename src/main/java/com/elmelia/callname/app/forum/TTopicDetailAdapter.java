/*
 * Binds one reply row: an avatar, name, date and time, reply text, and an attachment block that
 * appears only when the reply has a file URL. Tapping the attachment's download view calls
 * openOrDown. That method looks up a local file name stored in SpUtils under the URL. With no name
 * it downloads the file. With a name it tries to open the file, and if opening fails it builds a
 * dialog whose confirm button downloads again.
 */
package com.elmelia.callname.app.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elmelia.bean.app.topic.TTopicReplyBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.SpUtils;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.Tools;
import com.solrotec.view.MyAlertDialog;

import java.util.List;

class TTopicDetailAdapter extends BaseAdapter<TTopicReplyBean> {

    TTopicDetailAdapter(Context context, List<TTopicReplyBean> data, int layoutId){
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        // All view writes sit inside the null check, so a null item leaves the row's views as the
        // previous bind set them.
        final TTopicReplyBean bean = getItem(position);

        if(bean != null){
            ImageView imageView = holder.findTheView(R.id.item_sf_detail_icon);

            // An empty or null URL falls back to setImageByName with the user name, so a recycled
            // row gets a new avatar in both branches.
            if(!TextUtils.isEmpty(bean.getUser_url())) {
                Picasso.with(mContext).load(bean.getUser_url()).into(imageView);
            }else{
                BaseActivity.setImageByName(mContext, imageView, bean.getUser_name());
            }

            holder.setTextViewText(R.id.item_sf_detail_name, bean.getUser_name());
            holder.setTextViewText(R.id.item_sf_detail_time, bean.getReply_date()+" "+ bean.getReply_time());
            holder.setTextViewText(R.id.item_sf_detail_content, bean.getTopic_text());

            View  fileV = holder.findTheView(R.id.item_sf_detail_file_layout);
            // Visibility is set in both branches, so a recycled row that showed an attachment
            // hides it when this reply has no file URL.
            if(!TextUtils.isEmpty(bean.getFile_url())){
                fileV.setVisibility(View.VISIBLE);

                holder.setTextViewText(R.id.item_sf_detail_file_name, bean.getFile_name());
                holder.setTextViewText(R.id.item_sf_detail_file_size, bean.getFile_size());

                ImageView fileIv = holder.findTheView(R.id.item_sf_detail_file_icon);
                // The icon resource is chosen from the file name, not from the URL.
                fileIv.setBackgroundResource(FileUtils.getFileType(bean.getFile_name()));

                // The listener is replaced on every bind, so it captures the bean of the current
                // position and not one from an earlier use of the view.
                holder.findTheView(R.id.item_sf_detail_file_down).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        openOrDown(bean);
                    }
                });

            }else{
                fileV.setVisibility(View.GONE);
            }

        }

    }

    private void openOrDown(final TTopicReplyBean bean){
        final String fileUrl = bean.getFile_url();
        if(!TextUtils.isEmpty(fileUrl)) {
            // SpUtils maps a file URL to a stored local file name; the empty default means no name
            // has been recorded for this URL.
            final String  fileName = SpUtils.getString(fileUrl,"");
            if(TextUtils.isEmpty(fileName)){
                FileUtils.downLoadFile(mContext, fileUrl, bean.getFile_name());
            }else {
                // openFile receives both the URL and the stored name and reports whether opening
                // succeeded; only false leads to the re-download dialog.
                boolean isOpen = FileUtils.openFile(fileUrl,fileName);
                if(!isOpen){
                    final MyAlertDialog ad = new MyAlertDialog(mContext);
                    ad.setMessage("打开失败,是否重新下载?");

                    ad.setRightButton(Tools.getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // The dialog is dismissed before the download starts, and the download
                            // uses the reply's own file name, as the first download does.
                            FileUtils.downLoadFile(mContext, fileUrl, bean.getFile_name());
                        }
                    });
                    ad.setLeftButton(Tools.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                }
            }
        }
    }

}
