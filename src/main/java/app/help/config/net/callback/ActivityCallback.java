package app.help.config.net.callback;

import android.content.Context;

import com.cytetor.net.beanbase.Bean;

/** A screen's plain request: the answer is a Bean and its msg is toasted. */
public class ActivityCallback extends ApiCallback<Bean> {

    protected final Context context;

    public ActivityCallback(Context context) {
        super(true);
        this.context = context;
    }
}
