package com.landaria.echatsdk.ui.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.ui.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box: the visitor's chats with every company, each with its last message and
 * unread count, kept up to date as messages arrive. A tap opens that company's chat.
 */
public class MessageBoxActivity extends AppCompatActivity {

    private final List<Chat> chats = new ArrayList<>();

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageBoxActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.echat_activity_message_box);
        Toolbar toolbar = findViewById(R.id.echat_box_toolbar);
        toolbar.setTitle(R.string.echat_message_box);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final TextView empty = findViewById(R.id.echat_box_empty);
        RecyclerView list = findViewById(R.id.echat_box_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final ChatAdapter adapter = new ChatAdapter();
        list.setAdapter(adapter);

        EChatCore core = EChatCore.getInstance();
        core.getChatDao().observeChats(core.getVisitorId2()).observe(this, found -> {
            chats.clear();
            if (found != null) {
                for (Chat chat : found) {
                    if (chat.getHide() == 0) {
                        chats.add(chat);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            empty.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void open(Chat chat) {
        EChatCore core = EChatCore.getInstance();
        ChatActivity.start(this, chat.getCompanyId(), 0, core.getChatParam(), core.getExtraParam());
    }

    private final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.echat_item_message_box, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Chat chat = chats.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.echat_box_title)).setText(chat.getTitle());
            ((TextView) item.findViewById(R.id.echat_box_message)).setText(chat.getLastMessage());
            TextView unread = item.findViewById(R.id.echat_box_unread);
            unread.setText(chat.getUnreadCount() > 99 ? "99+" : String.valueOf(chat.getUnreadCount()));
            unread.setVisibility(chat.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            item.setOnClickListener(v -> open(chat));
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }
}
