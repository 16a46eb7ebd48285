/*
 * Copies the "conversation_id" and "title" extras into ChatActivity.chatId and chatTitle when
 * ARouter.inject runs with the activity as target.
 */
package com.cytetro.cytetro.message.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** ARouter's injector of ChatActivity's extras (ARouter.inject), as arouter-compiler generates it. */
public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ChatActivity substitute = (ChatActivity)target;
    // Each field keeps its current value when there are no extras or its key is missing, since
    // that value is the getString default.
    substitute.chatId = substitute.getIntent().getExtras() == null ? substitute.chatId : substitute.getIntent().getExtras().getString("conversation_id", substitute.chatId);
    substitute.chatTitle = substitute.getIntent().getExtras() == null ? substitute.chatTitle : substitute.getIntent().getExtras().getString("title", substitute.chatTitle);
  }
}
