package com.zenradex.excel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.requests.DiscussionAddRequest;
import com.zenradex.excel.requests.DiscussionEditRequest;
import com.zenradex.excel.utils.DialogUtils;

import org.json.JSONObject;

/**
 * Writes a post in the forum "forum": a new post, a reply to "parent" or an edit of one's own post,
 * then returns to the forum, which reloads when it resumes.
 */
public class WritePostActivity extends BaseActivity {

    /** Values of the "type" extra. */
    public static final int TYPE_POST = 0, TYPE_REPLY = 1, TYPE_EDIT = 2;
    /** Extras of an edit: the post's id and its present text. */
    public static final String POST_ID = "postId", POST_TEXT = "text";

    private EditText mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_post_activity);
        final int type = getIntent().getIntExtra("type", TYPE_POST);
        ((TextView) findViewById(R.id.app_bar_layout)).setText(type == TYPE_EDIT ? R.string.forum_edit
                : type == TYPE_REPLY ? R.string.forum_reply : R.string.forum_new_post);
        mText = findViewById(R.id.post_edit_text);
        if (type == TYPE_EDIT) {
            mText.setText(getIntent().getStringExtra(POST_TEXT));
        }
        findViewById(R.id.post_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(type);
            }
        });
    }

    private void send(final int type) {
        String text = mText.getText().toString();
        if (AppManager.isEmptyString(text)) {
            DialogUtils.show(ErrorType.REQUIRED_FIELDS);
            return;
        }
        RequestManager manager;
        if (type == TYPE_EDIT) {
            DiscussionEditRequest request = new DiscussionEditRequest();
            request.execute(getIntent().getIntExtra(POST_ID, 0), text);
            manager = request.getManager();
        } else {
            DiscussionAddRequest request = new DiscussionAddRequest(getIntent().getIntExtra("forum", 0));
            request.execute(getIntent().getIntExtra("parent", 0), text);
            manager = request.getManager();
        }
        manager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                // A new post makes the forum one longer, so its reload asks for one more.
                if (type == TYPE_POST) {
                    ForumActivity.incrementTo();
                }
                finish();
            }
        });
    }
}
