/*
 * Builds a share poster off-screen. setInfo fills the work title, the work image and a fixed hash
 * notice, and encodes a QR code for the share link on a worker thread. createImage then lays the
 * view out at a fixed size and draws it into a bitmap. Images load asynchronously, so createImage
 * must wait for them, or the poster is drawn without them.
 */
package com.cytetro.cytetro.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.bean.BuySuccessShowBean;
import com.cytetro.cytetro.home.bean.ShareListInfoBean;
import com.cytetro.cytetro.util.ImageLoadUtils;

public class ShareView extends FrameLayout {
    private TextView tv_work_title;
    private TextView tv_author_name;
    private TextView tv_collector_name;
    private TextView tv_auth_no;
    private ImageView img_work;
    private ImageView img_qrcode;
    /**
     * Output size in pixels. At 4 bytes per pixel for ARGB_8888, 1080 × 1980 × 4 is 8,553,600
     * bytes per created image.
     */
    private final int IMAGE_WIDTH = 1080;
    private final int IMAGE_HEIGHT = 1980;

    /**
     * Only a Context constructor exists, so this view is created in code rather than inflated from
     * XML.
     */
    public ShareView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View layout = View.inflate(getContext(), R.layout.share_view_layout, this);
        tv_work_title = layout.findViewById(R.id.tv_work_title);
        tv_author_name = layout.findViewById(R.id.tv_author_name);
        tv_collector_name = layout.findViewById(R.id.tv_collector_name);
        tv_auth_no = layout.findViewById(R.id.tv_auth_no);
        img_work = layout.findViewById(R.id.img_work);
        img_qrcode = layout.findViewById(R.id.img_qrcode);
    }

    /**
     * 这里注意要加载图片需要异步加载
     * @param buySuccessShowBean
     * @param shareListInfoBean
     */
    public void setInfo(BuySuccessShowBean buySuccessShowBean, ShareListInfoBean shareListInfoBean){
        // Only the first list entry is shown. With a null or empty list, the title and work image
        // keep their layout defaults.
        if (buySuccessShowBean.getList() != null && buySuccessShowBean.getList().size() > 0){
            tv_work_title.setText(buySuccessShowBean.getList().get(0).getWork_info().getWork_title());
            ImageLoadUtils.INSTANCE.loadImage(ShareView.this.getContext(), buySuccessShowBean.getList().get(0).getWork_info().getPoster(), img_work);
        }
        tv_auth_no.setText("存证哈希：购买信息正在上链，稍后可去个人主页查看~");
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Thread t = Thread.currentThread();
                System.out.println("执行任务" + t.getName());
                // Encoding runs on this worker thread. post hands the bitmap back so that
                // setImageBitmap runs on the UI thread.
                Bitmap b = createQRBitmap(shareListInfoBean.getShare_info().getJump_url());
                img_qrcode.post(new Runnable() {
                    @Override
                    public void run() {
                        img_qrcode.setImageBitmap(b);
                    }
                });
            }
        });
        thread.start();
    }

    private Bitmap createQRBitmap(String id) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_launcher);
        Bitmap bitmap;
        // Encodes the string as a 64dp black QR code, with the decoded launcher icon passed as the
        // logo.
        bitmap = QRCodeEncoder.syncEncodeQRCode(id, BGAQRCodeUtil.dp2px(getContext(), 64), Color.parseColor("#000000"), logoBitmap);
        return bitmap;
    }

    public Bitmap createImage() {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY);
        // EXACTLY specs force the 1080 by 1980 size whatever the parent. layout then positions the
        // children before draw renders them.
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        draw(c);
        return bitmap;
    }


    /**
     * Callback contract that reports a path on success or calls onFail on failure.
     */
    public interface Listener {
        void onSuccess(String path);

        void onFail();
    }
}
