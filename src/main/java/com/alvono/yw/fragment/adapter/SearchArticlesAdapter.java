/*
 * Binds search results into RecyclerView rows that show an avatar, cover image, nickname, time,
 * highlighted title and content. The constructor and setData only store the given list and context
 * by reference and raise no change notification. Binding waits for the title to be laid out and
 * measures the raw title against the title view's width: a title wider than one line limits the
 * content to one line, otherwise the content gets two. A click listener set beforehand is attached
 * to the whole row and receives the row view and its bound position.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.tool.TextHighlighter;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor always replaces this initial list. A null list makes getItemCount and
     * onBindViewHolder throw NullPointerException.
     */
    private List<SearchUseAndArticlesEntity> articles = new ArrayList<>();
    private Context context;

    /**
     * Stays null until setmOnItemClickListener is called. Rows bound while it is null get no click
     * handler from this adapter.
     */
    private OnArticleItemClickListener itemClickListener;// 自定义的点击事件
    /**
     * Created once per adapter and reused for every cover load, so each cover gets the same
     * rounded-corner transformation.
     */
    private RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));

    public interface OnArticleItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Takes effect only for rows bound afterwards. Rows already on screen keep their old handler
     * until they are rebound.
     */
    public void setmOnItemClickListener(
            OnArticleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public SearchArticlesAdapter(Context context, List<SearchUseAndArticlesEntity> searchUseAndArticlesEntities) {
        super();
        this.context = context;
        this.articles = searchUseAndArticlesEntities;
    }

    /**
     * Replaces the references only, with no notify call, so the list is redrawn only when a
     * refresh is triggered.
     */
    public void setData(Context context, List<SearchUseAndArticlesEntity> searchUseAndArticlesEntities) {
        this.context = context;
        this.articles = searchUseAndArticlesEntities;
    }

    /**
     * Delegates to the base adapter, which returns RecyclerView.NO_ID unless stable ids are set
     * up.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row's layout params are resolved, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_article, viewGroup, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Fetched before the holder type check, so a position outside the list throws even for
        // other holder types.
        SearchUseAndArticlesEntity searchUseAndArticlesEntity = articles.get(position);
        if (viewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolderNormal = ((ArticleViewHolder) viewHolder);
            Glide.with(context).load(searchUseAndArticlesEntity.getHeadPortrait()).into(viewHolderNormal.headPortrait);
            Glide.with(context).load(searchUseAndArticlesEntity.getImageList()).apply(requestOptions).into(viewHolderNormal.coverImage);
            viewHolderNormal.nicknameView.setText(searchUseAndArticlesEntity.getNickname());
            viewHolderNormal.timeView.setText(searchUseAndArticlesEntity.getTime());

            // Registered on every bind because the title's width is 0 until layout has run, and
            // the width decision below needs the real value.
            viewHolderNormal.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Once per bind: setMaxLines below asks for another layout, which would call
                    // back here again without end.
                    viewHolderNormal.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextPaint textPaint = viewHolderNormal.titleView.getPaint();
                    textPaint.setTextSize(viewHolderNormal.titleView.getTextSize());
                    // Measures the unhighlighted title as a single line with the title view's own
                    // paint and text size. For example, a title measuring 480 px in a 400 px wide
                    // view wraps, so the content gets 1 line. At 300 px it fits, so the content
                    // gets 2.
                    int textWidth = (int)textPaint.measureText(searchUseAndArticlesEntity.getTitle());

                    // The title text is set only here, so it appears after the first layout that
                    // follows the bind.
                    viewHolderNormal.titleView.setText(TextHighlighter.highlight(context, searchUseAndArticlesEntity.getTitle(), searchUseAndArticlesEntity.getKeyword()));

                    if (textWidth > viewHolderNormal.titleView.getWidth()) {
                        viewHolderNormal.contentView.setMaxLines(1);
                    } else {
                        viewHolderNormal.contentView.setMaxLines(2);
                    }
                }
            });

            viewHolderNormal.contentView.setText(searchUseAndArticlesEntity.getContent());
            // INVISIBLE keeps the bottom layout's space in the row, unlike GONE.
            viewHolderNormal.bottomLayout.setVisibility(View.INVISIBLE);

            // 如果检测到已经绑定了点击事件，就在整个itemview注册点击事件
            if (itemClickListener != null) {
                // The lambda captures the position as it was at bind time and reports the whole
                // row view, not the view that was tapped.
                viewHolderNormal.itemView.setOnClickListener((v) -> {
                    itemClickListener.onItemClick(viewHolderNormal.itemView, position);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
        LinearLayout bottomLayout;
        RoundedImageView headPortrait;
        ImageView coverImage;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.nickname);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            headPortrait = itemView.findViewById(R.id.avatar);
            coverImage = itemView.findViewById(R.id.cover_image);
        }
    }
}
