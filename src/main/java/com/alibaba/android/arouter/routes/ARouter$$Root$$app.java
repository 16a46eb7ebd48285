package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The app module's ARouter root, as arouter-compiler generates it: each route group by name. */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("work", ARouter$$Group$$work.class);
    routes.put("post", ARouter$$Group$$post.class);
    routes.put("ip", ARouter$$Group$$ip.class);
  }
}
