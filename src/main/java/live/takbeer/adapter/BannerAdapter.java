/*
 * Shows a list of CatListDetailResponse entries as banner_list_item rows: two images loaded
 * through Glide, a title, a description and a button, each text shown or hidden by the "#" marker.
 * Clicking the button does one of two things. If the entry's isWebsite value is "YES", it opens
 * the entry's link with a system ACTION_VIEW intent. Otherwise it starts PlayerActivity with the
 * entry's details and the category ID given to the constructor. A null list yields zero rows.
 */
package live.takbeer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import live.takbeer.R;
import live.takbeer.activity.PlayerActivity;
import live.takbeer.response.CatListDetailResponse;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    /**
     * Finds the row's views once when the row is inflated, so each later rebind of this recycled
     * holder only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView Title;
        private final TextView despc;
        private final TextView ButtonPlay;
        private final ImageView image;
        private CardView lyt_parent;
        private LinearLayout buttonlayoutlinear;
        private ImageView buttonimage;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.logo);
            Title = itemView.findViewById(R.id.title);
            despc = itemView.findViewById(R.id.title_desp);
            ButtonPlay = itemView.findViewById(R.id.button_play);
            lyt_parent = itemView.findViewById(R.id.chanel_list);
            buttonimage = itemView.findViewById(R.id.buttonimage);
            buttonlayoutlinear = itemView.findViewById(R.id.buttonlayoutlinear);
        }
    }

    /**
     * Held by reference and may be null. Both getItemCount and onBindViewHolder guard against that
     * case.
     */
    private ArrayList<CatListDetailResponse> data;
    Context context;
    /**
     * Not read while binding. It is only passed unchanged to PlayerActivity as the "Cat_ID" extra.
     */
    String CatID;
    public BannerAdapter(ArrayList<CatListDetailResponse> data,Context context,String CatID) {
        this.data = data;

        this.CatID = CatID;
        this.context = context;
    }
    @Override
    public BannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_list_item, parent, false);
        return new BannerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerAdapter.ViewHolder holder, final int position) {
        // With a null list getItemCount returns 0, so binding normally never runs. This check
        // still stops a null list from throwing here.
        if (data != null) {

            // Glide loads asynchronously into the recycled ImageView, replacing whatever image a
            // previous binding of this holder showed.
            Glide.with(holder.itemView.getContext())
                    .load(data.get(position).getImage())
                    .into(holder.image);
            Glide.with(holder.itemView.getContext())
                    .load(data.get(position).getBannerIcon())
                    .into(holder.buttonimage);

            // A value of "#" means the element is hidden
            if (data.get(position).getChannelName().equals("#")){
                holder.Title.setVisibility(View.GONE);
            }else {
                holder.Title.setVisibility(View.VISIBLE);

            }
            // Each branch sets visibility explicitly because holders are reused. Setting only GONE
            // would leave a later, non-"#" entry hidden in the reused row.
            if (data.get(position).getProgramDetail().equals("#")){
                holder.despc.setVisibility(View.GONE);
            }else {
                holder.despc.setVisibility(View.VISIBLE);

            }
            // The button text and its enclosing layout are hidden together, so no empty button
            // frame remains.
            if (data.get(position).getBannerButton().equals("#")){
                holder.ButtonPlay.setVisibility(View.GONE);
                holder.buttonlayoutlinear.setVisibility(View.GONE);

            }else {
                holder.ButtonPlay.setVisibility(View.VISIBLE);
                holder.buttonlayoutlinear.setVisibility(View.VISIBLE);

            }
            // Texts are set even for hidden views. For example, a ProgramDetail of "#" leaves
            // despc GONE but holding the text "#".
            holder.Title.setText(data.get(position).getProgramHead());
            holder.despc.setText(data.get(position).getProgramDetail());
            holder.ButtonPlay.setText(data.get(position).getBannerButton());



            // The comparison is case-sensitive. Only the exact "YES" opens the link, and "yes",
            // "NO" or any other value takes the player branch.
            if (data.get(position).isWebsite().equals("YES")) {
                holder.ButtonPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ACTION_VIEW on the parsed link lets the system pick an app to open it.
                        // The activity is started from the context stored at construction.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getLink()));
                        context.startActivity(intent);

                    }
                });

            } else {
                holder.ButtonPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Passes the entry's name, URL, logo, description, int list position and
                        // IDs as extras. The channel ID is converted with toString so it is sent
                        // as a string.
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("VideoTitle", data.get(position).getChannelName());
                        intent.putExtra("VideoLink", data.get(position).getUrl());
                        intent.putExtra("VidLogo", data.get(position).getImage());
                        intent.putExtra("description",data.get(position).getProgramDetail());
                        intent.putExtra("CatPos",position);
                        intent.putExtra("Channel_ID",data.get(position).getChannelId().toString());
                        intent.putExtra("Cat_ID",CatID);
                        context.startActivity(intent);


                    }
                });
            }


        }
    }
    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView creates and binds no rows.
        return data == null ? 0 : data.size();
    }
}
