/*
 * Registers the activity routes of the "message" group into the atlas that ARouter passes in.
 * ARouter$$Root$$app maps the name "message" to this class, so loadInto runs when ARouter loads
 * that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytetro.cytetro.home.view.StationNoticeActivity;
import com.cytetro.cytetro.message.view.ChatActivity;
import com.cytetro.cytetro.message.view.GroupChatActivity;
import com.cytetro.cytetro.message.view.MessageListActivity;

import java.util.Map;

/** ARouter's route group "message", as arouter-compiler generates it from the screens' routes (RouterConstant). */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path given to RouteMeta.build and starts with /message/, matching the
    // group argument "message".
    atlas.put("/message/list", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/message/list", "message", null, -1, -2147483648));
    atlas.put("/message/single_chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/message/single_chat", "message", null, -1, -2147483648));
    atlas.put("/message/group_chat", RouteMeta.build(RouteType.ACTIVITY, GroupChatActivity.class, "/message/group_chat", "message", null, -1, -2147483648));
    // StationNoticeActivity lives in the home.view package but is still filed under "message",
    // because the group follows the path, not the package.
    atlas.put("/message/depotnotice", RouteMeta.build(RouteType.ACTIVITY, StationNoticeActivity.class, "/message/depotnotice", "message", null, -1, -2147483648));
  }
}
