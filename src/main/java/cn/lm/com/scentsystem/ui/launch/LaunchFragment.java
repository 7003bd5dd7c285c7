/*
 * One guide page that shows the image resource passed to newInstance as its background.
 */
package cn.lm.com.scentsystem.ui.launch;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseFragment;

public class LaunchFragment extends BaseFragment {

    @BindView(R.id.imgView)
    ImageView iv;

    /**
     * The id is kept in arguments under "imgId" so a recreated fragment can still read it.
     */
    public static LaunchFragment newInstance(int imgId) {
        LaunchFragment fragment = new LaunchFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("imgId", imgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle b = getArguments();
        // Without arguments the image view is left unchanged.
        if (b != null) {
            int imgId = b.getInt("imgId");
            iv.setBackgroundResource(imgId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_item_ll;
    }
}
