/*
 * Fetches one match's outcome through MatchRepo and shows its highlights and timeline events as
 * one scrolling list. The fetch callback flattens the result into Item objects in display order: a
 * title row, the highlights, an optional toggle row, then a second title row and the events.
 * Adapter keeps every item in items and the rows actually bound in displayItems. toggle rebuilds
 * displayItems, hiding highlights past the third while collapsed. getItemViewType picks a row
 * layout from the item's class, and the first highlight gets the larger image layout.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.MatchOutResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.RpcCallback;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the match id from its argument bundle. The list stays empty until the outcome request
 * answers, because the adapter is only attached in the callback.
 */
public class MatchOutsPage extends BasePage {
  /**
   * Holder for the expand/collapse row; it holds no view references, so onBindViewHolder looks its
   * views up by id on every bind.
   */
  public class ToggleVH extends VH {
  
    public ToggleVH(View itemView) {
      super(itemView);
    }
  }
  
  @BindView(R.id.recycleView)
  RecyclerView recyclerView;
  
  public MatchOutsPage() {
  }
  
  /**
   * Stores the id under "matchId", the same key getMatchId reads back.
   */
  public MatchOutsPage(String matchId) {
    super(new BundleBuilder(new Bundle())
      .putString("matchId", matchId)
      .build());
  }
  
  public String getMatchId() {
    return getArguments().getString("matchId");
  }
  
  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.page_timeline, container, false);
  }
  
  @Override
  protected void onViewCreated(View view) {
    super.onViewCreated(view);
    
    setTitleBarVisible(false);
    
    // The page itself is passed as the Context. Without a layout manager the RecyclerView lays out
    // no rows.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is created inside the callback, so there is no adapter on the RecyclerView
    // before the result arrives.
    RepoProvider.getRepo(MatchRepo.class)
      .fetchMatchOutcome(getScopeContext(), getMatchId(), new RpcCallback<MatchOutResult>() {
        @Override
        public void onRpcResult(final MatchOutResult result) {
          //  处理数据
          List<Item> items = new ArrayList<>();
  
          // A null or empty highlights array adds neither the title nor a toggle row. With 5
          // highlights, indices 0–2 get canClosed false and 3–4 get true. Index 0 is flagged
          // isFirstItem and gets the image row. A ToggleItem with count 2 follows them.
          if (result.highlights != null && result.highlights.length > 0) {
            items.add(new TitleItem("集锦"));
    
            for (int i = 0, count = result.highlights.length; i < count; i++) {
              items.add(new HighlightItem(result.highlights[i], i >= 3, 0 == i));
            }
    
            // The toggle row exists only when something can be hidden; its count is the number of
            // highlights beyond the first three.
            if (result.highlights.length > 3) {
              items.add(new ToggleItem(result.highlights.length - 3));
            }
          }
          // Events keep the order of result.timeline, one row per entry.
          if (result.timeline != null && result.timeline.length > 0) {
            items.add(new TitleItem("事件"));
    
            for (final MatchOutResult.Timeline timeline : result.timeline) {
              items.add(new EventItem(timeline));
            }
          }
  
          // toggle(true) starts the list collapsed, which matches a new ToggleItem's isExtend of
          // false. It also fills displayItems before the adapter is attached.
          Adapter adapter = new Adapter();
          adapter.items.addAll(items);
          adapter.toggle(true);
          recyclerView.setAdapter(adapter);
        }
      });
  }
  
  /**
   * Adapter positions always index displayItems, never items, so getItemViewType, getItemCount and
   * onBindViewHolder stay in step after each toggle.
   */
  public class Adapter extends RecyclerView.Adapter<VH> {
    /**
     * items is the full list built once by the fetch callback. displayItems is rebuilt from it on
     * every toggle.
     */
    public List<Item> items = new ArrayList<>();
    public List<Item> displayItems = new ArrayList<>();
    
    /**
     * The view types come from getItemViewType: 0 for a plain highlight, 1 for an event, 2 for a
     * title, 3 for the toggle row, and 4 for the first highlight. No case matches -1, so that type
     * would return a null holder.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
      VH ret = null;
      switch (viewType) {
        case 4:
          ret = new HighLightImageVH(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_highlight_image_item, parent, false));
          break;
        case 0:
          ret = new VH(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_highlight_item, parent, false));
          break;
        case 1:
          ret = new VH(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_match_timeline, parent, false));
          break;
        case 2:
          // The title row is built in code rather than inflated: full width, a fixed height from
          // sports_34dp, left padding only and centred text. The bind step casts itemView straight
          // to TextView for that reason.
          TextView itemView = new TextView(MatchOutsPage.this);
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (ViewUtils.getDimension(getApplicationContext(), R.dimen.sports_34dp))
          );
          itemView.setPadding((int) (ViewUtils.getDimension(getApplicationContext(), R.dimen.sports_15dp)),
            0, 0, 0);
          itemView.setGravity(Gravity.CENTER_VERTICAL);
          itemView.setLayoutParams(params);
          itemView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_f1f1fe));
          ViewUtils.setTextSizeRes(itemView, R.dimen.sports_font_size_14);
          ViewUtils.setTextColorRes(itemView, R.color.color_00);
          ret = new VH(itemView);
          break;
        case 3:
          ret = new ToggleVH(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_timeline_toggle, parent, false));
          break;
      }
      return ret;
    }
    
    @Override
    public void onBindViewHolder(VH holder, int position) {
      // The item is taken from the same list getItemViewType used, so its class matches the holder
      // type created for this position.
      Item item = displayItems.get(position);
      
      if (item instanceof EventItem) {
        final EventItem eventItem = (EventItem) item;
  
        // The home flag chooses the side to fill. The other side is made INVISIBLE rather than
        // GONE, so it still takes its space in the layout. events[0] is read with no length check,
        // so each timeline entry needs at least one event.
        if (eventItem.timeLine.home) {
          holder.itemView.findViewById(R.id.item_timeline_home_container).setVisibility(View.VISIBLE);
          holder.itemView.findViewById(R.id.item_timeline_away_container).setVisibility(View.INVISIBLE);
  
          TextView first = holder.itemView.findViewById(R.id.item_timeline_home_text1);
          first.setText(eventItem.timeLine.events[0].content);
  
          ImageView icon = holder.itemView.findViewById(R.id.item_timeline_home_image1);
          // Only a positive result from typeIcon is set as the image; a reused row loses its old one.
          icon.setImageDrawable(null);
          if (MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[0].type) > 0) {
            icon.setImageResource(MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[0].type));
          }
  
  
          // The second event is optional. Reused rows may carry an earlier state, so both branches
          // set the visibility of the second text and icon.
          if (eventItem.timeLine.events.length > 1) {
            TextView second = holder.itemView.findViewById(R.id.item_timeline_home_text2);
            second.setText(eventItem.timeLine.events[1].content);
            
            icon = holder.itemView.findViewById(R.id.item_timeline_home_image2);
            icon.setImageDrawable(null);
            if (MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[1].type) > 0) {
              icon.setImageResource(MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[1].type));
            }
            
            ViewUtils.show(second);
            ViewUtils.show(icon);
          } else {
            holder.itemView.findViewById(R.id.item_timeline_home_text2)
              .setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.item_timeline_home_image2)
              .setVisibility(View.GONE);
          }
        } else {
          holder.itemView.findViewById(R.id.item_timeline_home_container).setVisibility(View.INVISIBLE);
          holder.itemView.findViewById(R.id.item_timeline_away_container).setVisibility(View.VISIBLE);
  
          TextView first = holder.itemView.findViewById(R.id.item_timeline_away_text1);
          first.setText(eventItem.timeLine.events[0].content);
  
          ImageView icon = holder.itemView.findViewById(R.id.item_timeline_away_image1);
          icon.setImageDrawable(null);
          if (MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[0].type) > 0) {
            icon.setImageResource(MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[0].type));
          }
  
          if (eventItem.timeLine.events.length > 1) {
            TextView second = holder.itemView.findViewById(R.id.item_timeline_away_text2);
            second.setText(eventItem.timeLine.events[1].content);
  
            icon = holder.itemView.findViewById(R.id.item_timeline_away_image2);
            icon.setImageDrawable(null);
            if (MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[1].type) > 0) {
              icon.setImageResource(MatchOutResult.Timeline.typeIcon(eventItem.timeLine.events[1].type));
            }
  
            ViewUtils.show(second);
            ViewUtils.show(icon);
          } else {
            holder.itemView.findViewById(R.id.item_timeline_away_text2)
              .setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.item_timeline_away_image2)
              .setVisibility(View.GONE);
          }
        }
  
        TextView time = holder.itemView.findViewById(R.id.item_timeline_time_tv);
        // The minute gets a trailing apostrophe, so a time of 45 shows as "45'".
        time.setText(eventItem.timeLine.time + "'");
      } else if (item instanceof HighlightItem) {
        HighlightItem highlightItem = (HighlightItem) item;
        final MatchOutResult.Highlight highlight = highlightItem.highlight;
        // isFirstItem also drives getItemViewType to type 4, so this holder was created as a
        // HighLightImageVH and the cast holds.
        if (highlightItem.isFirstItem) {
          HighLightImageVH vh = (HighLightImageVH) holder;
          
          SportGlide.with(getScopeContext())
            .load(highlight.image)
            .into(vh.bgImage);
          vh.textTv.setText(highlight.title);
        } else {
          TextView titleTv = holder.itemView.findViewById(R.id.item_hightlight_title_tv);
          titleTv.setText(highlight.title);
        }
        
        // Tapping any highlight row opens its link through Router.
        holder.itemView.setOnClickListener(
          v -> Router.getInstance().path(highlight.link).open());
        
      } else if (item instanceof TitleItem) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(((TitleItem) item).title);
      } else if (item instanceof ToggleItem) {
        final ToggleItem toggleItem = (ToggleItem) item;
  
        TextView toggleTv = holder.itemView.findViewById(R.id.itm_timeline_toggle_tv);
        ImageView toggleIv = holder.itemView.findViewById(R.id.itm_timeline_toggle_icon);
        // The label follows isExtend. While collapsed with count 2, the text reads "更多2条集锦".
        if (toggleItem.isExtend) {
          toggleTv.setText("收起");
          toggleIv.setImageResource(R.drawable.icon_matchdetail_compesitu_highlights_unfold_pre);
        } else {
          toggleTv.setText("更多" + toggleItem.count + "条集锦");
          toggleIv.setImageResource(R.drawable.icon_matchdetail_compesitu_highlights_unfold_nor);
        }
        
        // The click flips isExtend, then calls toggle with its negation. Expanding calls
        // toggle(false) and shows everything; collapsing calls toggle(true). The ToggleItem itself
        // is never filtered out, so the row stays in place to be pressed again.
        holder.itemView.setOnClickListener(v -> {
          toggleItem.isExtend = !toggleItem.isExtend;
          toggle(!toggleItem.isExtend);
        });
      }
    }
    
    /**
     * When close is true, every non-highlight item is kept, and highlights are kept only if
     * canClosed is false. When close is false, all items are copied. notifyDataSetChanged rebinds
     * every row, including the toggle row's label.
     */
    public void toggle(boolean close) {
      displayItems.clear();
      
      if (close) {
        for (int i = 0; i < items.size(); i++) {
          if (items.get(i) instanceof HighlightItem) {
            if (!((HighlightItem) items.get(i)).canClosed) {
              displayItems.add(items.get(i));
            }
          } else {
            displayItems.add(items.get(i));
          }
        }
      } else {
        displayItems.addAll(items);
      }
      
      notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType(int position) {
      // An unknown Item subclass keeps -1.
      int viewType = -1;
      Item item = displayItems.get(position);
      if (item instanceof EventItem) {
        viewType = 1;
      } else if (item instanceof TitleItem) {
        viewType = 2;
      } else if (item instanceof ToggleItem) {
        viewType = 3;
      } else if (item instanceof HighlightItem) {
        viewType = ((HighlightItem) item).isFirstItem ? 4 : 0;
      }
      return viewType;
    }
    
    @Override
    public int getItemCount() {
      return displayItems.size();
    }
  }
  
  /**
   * canClosed marks highlights hidden while collapsed (index 3 and up). isFirstItem selects the
   * image layout.
   */
  static class HighlightItem extends Item {
    MatchOutResult.Highlight highlight;
    boolean canClosed = false;
    boolean isFirstItem = false;
    
    public HighlightItem(MatchOutResult.Highlight highlight, boolean canClosed, boolean isFirstItem) {
      this.highlight = highlight;
      this.canClosed = canClosed;
      this.isFirstItem = isFirstItem;
    }
  }
  
  static class TitleItem extends Item {
    public String title;
    
    public TitleItem(String title) {
      this.title = title;
    }
  }
  
  /**
   * isExtend is the only mutable list state. The bind click writes it and the label reads it.
   * count stays fixed at the number of collapsible highlights.
   */
  static class ToggleItem extends Item {
    boolean isExtend = false;
    int count;
  
    ToggleItem(int count) {
      this.count = count;
    }
  }
  
  public static class EventItem extends Item {
    MatchOutResult.Timeline timeLine;
  
    public EventItem(MatchOutResult.Timeline timeLine) {
      this.timeLine = timeLine;
    }
  }
  
  /**
   * Empty base type; the adapter tells the rows apart by instanceof checks on its subclasses.
   */
  static class Item {
  }
  
  public class VH extends RecyclerView.ViewHolder {
    public VH(View itemView) {
      super(itemView);
    }
  }
  
  /**
   * Looks up its image and title views once, in the constructor, instead of on every bind like the
   * other rows.
   */
  public class HighLightImageVH extends VH {
    private ImageView bgImage;
    private TextView textTv;
    public HighLightImageVH(View itemView) {
      super(itemView);
      bgImage = itemView.findViewById(R.id.item_highlight_bg_iv);
      textTv = itemView.findViewById(R.id.item_hightlight_text_tv);
    }
  }
}
