/*
 * Renders a list of ArticleEntity objects as identical RecyclerView rows. Each row shows a rounded
 * head image, three article images loaded through Glide, a title, an author and comment, read and
 * like counts. The constructor or setData hands in the list and Context, which are held by
 * reference. onCreateViewHolder inflates a single layout, and ArticleViewHolder looks up its views
 * once, so onBindViewHolder only has to fill them. Clicks go to an optional
 * ArticleItemClickListener with the row view and its position.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.ArticleEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and as the scope of every Glide request; setData can replace it.
     */
    private Context context;

    /**
     * The initial empty list is overwritten by the constructor, so a null list passed in makes
     * getItemCount throw NullPointerException.
     */
    private List<ArticleEntity> articles = new ArrayList<>();

    /**
     * Optional; while it is null, onBindViewHolder attaches no click handler to any row.
     */
    private ArticleItemClickListener itemClickListener;

    public interface ArticleItemClickListener {
        void onItemClick(View view, int pos);
    }

    public ArticleAdapter(Context context, List<ArticleEntity> articles) {
        this.context = context;
        this.articles = articles;
    }

    /**
     * Rows bound before this call get no handler, because the handler is attached only inside
     * onBindViewHolder.
     */
    public void setmOnItemClickListener(ArticleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Swaps the held references only; the RecyclerView shows the new list after the caller
     * notifies the adapter of the change.
     */
    public void setData(Context context, List<ArticleEntity> articles) {
        this.context = context;
        this.articles = articles;
    }

    /**
     * Delegates to the base implementation, which returns RecyclerView.NO_ID, so rows have no
     * stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_article_item, viewGroup, false);
        return new ArticleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
            // 获取当前位置数据
            ArticleEntity article = articles.get(position);
            // 渲染文章图片
            Glide.with(context).load(article.getHeadImg()).into(holder.headImage);
            // Indexes 0 to 2 are read directly, so each article's image list must hold at least
            // three entries or get throws IndexOutOfBoundsException.
            Glide.with(context).load(article.getImgList().get(0)).into(holder.image1);
            Glide.with(context).load(article.getImgList().get(1)).into(holder.image2);
            Glide.with(context).load(article.getImgList().get(2)).into(holder.image3);
            // 渲染文章数据
            holder.titleText.setText(article.getTitle());
            holder.authorText.setText(article.getAuthor());
            // The counts are turned into text with String.valueOf before being shown.
            holder.commentCountText.setText(String.valueOf(article.getCommentCount()));
            holder.readCountText.setText(String.valueOf(article.getReadCount()));
            holder.likeCountText.setText(String.valueOf(article.getLikeCount()));
            // 通过接口调用方法
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position passed to this bind; the handler is replaced each
                        // time the holder is bound again.
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    // 文章控件容器
    private class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView authorText;
        TextView titleText;
        TextView readCountText;
        TextView commentCountText;
        TextView likeCountText;

        ImageView image1;
        ImageView image2;
        ImageView image3;

        RoundedImageView headImage;

        /**
         * Finds every child view once per inflated row, so binding needs no findViewById calls.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.authorText = itemView.findViewById(R.id.author);
            this.titleText = itemView.findViewById(R.id.title);
            this.readCountText = itemView.findViewById(R.id.readCount);
            this.commentCountText = itemView.findViewById(R.id.commentCount);
            this.likeCountText = itemView.findViewById(R.id.likeCount);
            this.image1 = itemView.findViewById(R.id.article_image1);
            this.image2 = itemView.findViewById(R.id.article_image2);
            this.image3 = itemView.findViewById(R.id.article_image3);
            this.headImage = itemView.findViewById(R.id.article_head_image);
        }
    }
}
