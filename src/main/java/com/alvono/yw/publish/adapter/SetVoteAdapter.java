/*
 * Edits a vote as a list of VoteDetailsEntity rows: a head row holds the vote title and the other
 * rows hold options, each edited through an EditText. Every bind attaches a TextWatcher that
 * writes typed text straight back into that row's entity, and stores it in the view's tag so a
 * recycled view can drop it before being rebound. The last option row shows an add button that
 * appends a blank option, and rows at position 3 or later show a delete control. The list is held
 * by reference, so after editing the caller reads the results from getVotes or its own list.
 */
package com.alvono.yw.publish.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.VoteDetailsEntity;
import com.alvono.yw.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SetVoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VoteDetailsEntity> votes = new ArrayList<>(); //投票内容
    private Context context;

    public SetVoteAdapter(Context context, List<VoteDetailsEntity> votes) {
        this.context = context;
        this.votes = votes;
    }

    // The listener is accepted but not stored.
    public void setmOnItemClickListener(SetVoteAdapter.OnVoteItemClickListener onItemClickListener) {
    }

    /**
     * Only swaps the context and list references; no notify happens here, so the caller must
     * refresh the adapter.
     */
    public void updateData(Context context,  List<VoteDetailsEntity> votes) {
        this.context = context;
        this.votes = votes;
    }

    @Override
    public long getItemId(int position){
        // Delegates to the base implementation, so ids stay at the adapter default.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position){
        VoteDetailsEntity voteDetailsEntity = votes.get(position);
        // A head entity returns 0 and gets the title layout; every other entity returns 1 and gets
        // an option row.
        if (voteDetailsEntity.isHead()) {
            return 0;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_vote_head
                    , viewGroup, false);
            return new VoteHeadViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_vote_option
                    , viewGroup, false);
            return new ViewHolderDetails(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder
            , int position) {
        VoteDetailsEntity voteDetailsEntity = votes.get(position);
        if (viewHolder instanceof VoteHeadViewHolder) {
            VoteHeadViewHolder viewHolderHeadLine = (VoteHeadViewHolder) viewHolder;
            if (viewHolderHeadLine.titleInput.getTag() instanceof TextWatcher){
                // The recycled EditText may still carry the watcher of the row it showed before;
                // without removing it, the setText below would write this row's title into that
                // earlier entity.
                viewHolderHeadLine.titleInput.removeTextChangedListener((TextWatcher)viewHolderHeadLine.titleInput.getTag());
            }

            // The text is set before the new watcher is attached, so filling the field does not
            // write back into the entity.
            viewHolderHeadLine.titleInput.setText(voteDetailsEntity.getTitle());
            //标题输入监听
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field is stored as an empty string; any other text is stored as
                    // typed.
                    if (TextUtils.isEmpty(s.toString())){
                        voteDetailsEntity.setTitle("");
                    } else{
                        voteDetailsEntity.setTitle(s.toString());
                    }
                }
            };

            viewHolderHeadLine.titleInput.addTextChangedListener(textWatcher);
            // The tag keeps this watcher so the next bind of this view can find and remove it.
            viewHolderHeadLine.titleInput.setTag(textWatcher);

        } else if (viewHolder instanceof ViewHolderDetails) {
            ViewHolderDetails viewHolderDetails = (ViewHolderDetails) viewHolder;
            //添加选项按钮
            if (position == votes.size() - 1) {
                // Only the last row offers adding; with 4 rows, position 3 shows the button and
                // positions 1 and 2 hide it.
                viewHolderDetails.addButton.setVisibility(View.VISIBLE);
                viewHolderDetails.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加一个新项
                        VoteDetailsEntity  voteDetailsEntity = new VoteDetailsEntity();
                        // The new option has no text, so when bound it shows the position-based
                        // hint.
                        voteDetailsEntity.setHead(false);
                        votes.add(voteDetailsEntity);
                        // A full refresh is needed so the row that was last hides its add button
                        // and the new last row shows it.
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolderDetails.addButton.setVisibility(View.GONE);
            }
            //删除选项
            if (position > 2) {
                // Rows at positions 0 to 2 never get the delete control, so the first three rows
                // always stay; position 3 is the first that can be removed.
                viewHolderDetails.deleteLayout.setVisibility(View.VISIBLE);
                viewHolderDetails.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the position captured at bind time; the full
                        // refresh then rebinds every row, so each delete handler gets its new
                        // position.
                        votes.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolderDetails.deleteLayout.setVisibility(View.GONE);
            }
            if (viewHolderDetails.optionInput.getTag() instanceof  TextWatcher){
                // Same reason as for the title: drop the previous row's watcher before setText so
                // the old entity is not overwritten.
                viewHolderDetails.optionInput.removeTextChangedListener((TextWatcher)viewHolderDetails.optionInput.getTag());
            }
            //选项内容
            if (StringUtils.isEmpty(voteDetailsEntity.getOption())){
                viewHolderDetails.optionInput.setText("");
                // The hint is a fixed prefix plus the row position, so position 2 shows the prefix
                // followed by 2.
                viewHolderDetails.optionInput.setHint("选项" + position);

            } else{
                viewHolderDetails.optionInput.setText(voteDetailsEntity.getOption());
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())){
                        voteDetailsEntity.setOption("");
                        // Clearing an option triggers a full rebind, which sets the field to empty
                        // and shows its hint again.
                        notifyDataSetChanged();
                    } else{
                        // Non-empty text is stored without a refresh, so typing does not rebind
                        // the list.
                        voteDetailsEntity.setOption(s.toString());
                    }
                }
            };
            viewHolderDetails.optionInput.addTextChangedListener(textWatcher);
            viewHolderDetails.optionInput.setTag(textWatcher);

        }
    }

    @Override
    public int getItemCount(){
        return votes.size();
    }

    public static class ViewHolderDetails extends RecyclerView.ViewHolder {
        /**
         * The option text field, the add button shown only on the last row, and the delete control
         * shown from position 3 on.
         */
        EditText optionInput;
        LinearLayout addButton;
        RelativeLayout deleteLayout;

        public ViewHolderDetails(@NonNull View itemView) {
            super(itemView);
            optionInput = itemView.findViewById(R.id.option_input);
            addButton = itemView.findViewById(R.id.add_option);
            deleteLayout = itemView.findViewById(R.id.delete_option);
        }
    }

    /**
     * Holds only the vote title field of the head row.
     */
    private static class VoteHeadViewHolder extends RecyclerView.ViewHolder {
        EditText titleInput;

        public VoteHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            titleInput = itemView.findViewById(R.id.vote_title_input);
        }
    }

    public List<VoteDetailsEntity> getVotes() {
        return votes;
    }

    /**
     * Declares no methods; it exists only as the parameter type of setmOnItemClickListener.
     */
    public interface OnVoteItemClickListener {
    }
}
