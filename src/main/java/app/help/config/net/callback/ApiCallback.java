package app.help.config.net.callback;

import app.log.LogUtil;
import app.log.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Callback of a request; T (Bean, DataBean&lt;X&gt;, ListBean&lt;X&gt;) is read from the subclass and the
 * body parsed into it. With showMsg the server's msg is toasted when a response arrives.
 */
public class ApiCallback<T> {

    private final boolean showMsg;

    public ApiCallback() {
        this(false);
    }

    public ApiCallback(boolean showMsg) {
        this.showMsg = showMsg;
    }

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void onError(Call call, Exception e, int id) {
        LogUtil.log("ApiCallback", call.request().url() + " failed: " + e);
    }

    public void onResponse(T response, int id) {
        if (showMsg && response instanceof Bean) ToastUtil.show(((Bean) response).getMsg());
    }

    /** The body as T; data of an org.json type is built from its JSON text, or left null. */
    @SuppressWarnings("unchecked")
    public T parse(String body) {
        Type type = resultType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type arg = pt.getActualTypeArguments()[0];
            if (pt.getRawType() == DataBean.class && arg instanceof Class && ((Class<?>) arg).getName().startsWith("org.json.")) {
                DataBean<Object> bean = JSON.parseObject(body, DataBean.class);
                Object data = bean.getData();
                try {
                    bean.setData(data == null ? null : ((Class<?>) arg).getConstructor(String.class).newInstance(JSON.toJSONString(data)));
                } catch (Exception e) {
                    bean.setData(null);
                }
                return (T) bean;
            }
        }
        return JSON.parseObject(body, type);
    }

    /** T as the subclasses fix it (type variables followed down the chain); Bean when none does. */
    private Type resultType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != ApiCallback.class) {
            Type sup = c.getGenericSuperclass();
            c = sup instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) sup).getRawType() : (Class<?>) sup;
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    bound.put(vars[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
        }
        Type t = bound.get(ApiCallback.class.getTypeParameters()[0]);
        return t instanceof Class || t instanceof ParameterizedType ? t : Bean.class;
    }
}
