/*
 * Holds one family's ranking entry and carries it both over the wire as a fixed 20-byte record and
 * across Android processes as a Parcel. marshall2 and unmarshall use long, int, long order, and
 * writeToParcel and CREATOR use the same order, so a field change must be made in all four places.
 * compareTo orders entries by ranking so a list of them can be sorted.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FamilyRankingInfo implements Parcelable, Comparable, Marshallable {

	public long gid;
	public int ranking;
	public long rankingValue;

	@Override
	public int compareTo(Object another) {
		// The argument is cast without a type check; a null argument compares as equal (returns
		// 0).
		FamilyRankingInfo anotherRangking = (FamilyRankingInfo) another;
		if(anotherRangking != null){
			// Ascending by ranking: comparing ranking 3 with ranking 5 gives 3 - 5 = -2, so the
			// entry ranked 3 sorts first.
			return ranking - anotherRangking.ranking;
		}
		
		return 0;
	}

	public FamilyRankingInfo() {
	}

	public FamilyRankingInfo(long gid, int ranking, long rankingValue) {
		this.gid = gid;
		this.ranking = ranking;
		this.rankingValue = rankingValue;
	}

	@Override
	public final int size2() {
		// 8 bytes for gid + 4 for ranking + 8 for rankingValue = 20, matching what marshall2
		// writes.
		return 20;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putLong(gid);
		out.putInt(ranking);
		out.putLong(rankingValue);

		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData{
		try {
			gid = in.getLong();
			ranking = in.getInt();
			rankingValue = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		String res = "gid" + ":" + gid;
		res += ", " + "ranking" + ":" + ranking;
		res += ", " + "rankingValue" + ":" + rankingValue;
		return res;
	}

	// Parcelable
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as long, int, long; createFromParcel must read in exactly this order.
		dest.writeLong(gid);
		dest.writeInt(ranking);
		dest.writeLong(rankingValue);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<FamilyRankingInfo> CREATOR = new Parcelable.Creator<FamilyRankingInfo>() {

		@Override
		public final FamilyRankingInfo[] newArray(int size) {
			return new FamilyRankingInfo[size];
		}

		@Override
		public final FamilyRankingInfo createFromParcel(Parcel in) {
			// Fields are read back in the order writeToParcel wrote them.
			FamilyRankingInfo res = new FamilyRankingInfo();
			res.gid = in.readLong();
			res.ranking = in.readInt();
			res.rankingValue = in.readLong();
			return res;
		}
	};
}
