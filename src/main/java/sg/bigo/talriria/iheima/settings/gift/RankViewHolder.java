/*
 * Holds the views of one ranking row, found once in the inflated row. It also keeps the uid and
 * family id the row currently shows, so asynchronous callbacks can check they still apply.
 * setPosition formats the rank number and its style, and reset blanks a recycled row before it is
 * bound again. The family name, crown, admin mark and noble image are null-checked in reset, since
 * findViewById returns null when the layout lacks those ids.
 */
package sg.bigo.talriria.iheima.settings.gift;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.imageview.NumberImageView;

public final class RankViewHolder {

  /**
   * Taken from the constructor; nothing in this class reads it.
   */
  public boolean visibleFlag = true;
  public int uid;
  public TextView description;
  public YYAvatar avatar;
  public NumberImageView positionNumber;
  public ImageView positionIcon;
  public TextView userName;
  public TextView count;
  public TextView rightTitle;
  public TextView familyName;
  public long familyId;
  public ImageView crownImage;
  public ImageView adminMark;
  public SimpleDraweeView nobleImage;
  
  public RankViewHolder(View root, boolean visibleFlag) {
    this.description = (TextView) root.findViewById(R.id.tv_description);
    this.avatar = (YYAvatar) root.findViewById(R.id.img_avatar);
    this.positionNumber = (NumberImageView) root.findViewById(R.id.tv_position);
    this.positionIcon = (ImageView) root.findViewById(R.id.img_position);
    this.userName = (TextView) root.findViewById(R.id.tv_user_name);
    this.count = (TextView) root.findViewById(R.id.tv_count);
    this.rightTitle = (TextView) root.findViewById(R.id.right_title);
    this.familyName = (TextView) root.findViewById(R.id.tv_family_name);
    this.crownImage = (ImageView) root.findViewById(R.id.rank_top_crown);
    this.adminMark = (ImageView) root.findViewById(R.id.iv_admin_mark);
    this.nobleImage = (SimpleDraweeView) root.findViewById(R.id.noble_img);
    
    this.visibleFlag = visibleFlag;
  }
  
  public void setRightTitle(int strRes) {
    rightTitle.setText(strRes);
  }

  /**
   * Picks the style first, then the text. Ranks 1 to 3 are red at size 17, other ranks below 100
   * (including 0 and below) are grey at 17, and 100 and above are grey at 14.
   */
  public void setPosition(int position) {
    // position color
    if (position <= 3 && position > 0) {
      positionNumber.setNumberStyle(Color.parseColor("#FFFF0000"), 17);

    } else if (position < 100) {
      positionNumber.setNumberStyle(0xFF888888, 17);

    } else if (position >= 100) {
      positionNumber.setNumberStyle(0xFF888888, 14);
    }

    // position
    String pos;
    // Single digits get a leading zero: 7 becomes "07" and 12 stays "12".
    if (position < 10) {
      pos = "0"+String.valueOf(position);
    } else {
      pos = String.valueOf(position);
    }
    positionNumber.setNumber(pos, false);
  }
  
  /**
   * Removes every compound drawable from the description; the null check covers layouts without
   * that view.
   */
  public void clearDescriptionDrawables() {
    if(null != this.description) {
      this.description.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
  }
  
  /**
   * Runs before a recycled row is rebound. Setting familyId to 0 makes a family lookup still
   * pending for the previous user fail its id check, and the optional badges are hidden until the
   * new data shows them.
   */
  public void reset() {
    positionNumber.setNumber("00", false);
    description.setText("");
    userName.setText("");
    count.setText("");
    if(null != familyName) {
      familyName.setVisibility(View.GONE);
    }
    familyId = 0;
    uid = 0;

    if ( crownImage != null ) {
      crownImage.setVisibility(View.GONE);
    }
    if ( adminMark != null ) {
      adminMark.setVisibility(View.GONE);
    }
    if ( nobleImage != null ) {
      nobleImage.setVisibility(View.GONE);
    }
  }
}
