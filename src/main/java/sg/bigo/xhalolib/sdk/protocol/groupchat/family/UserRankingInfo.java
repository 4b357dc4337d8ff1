/*
 * Holds one user's ranking entry (uid, ranking, rankingValue) and carries it both as a 16-byte
 * wire record and as an Android Parcel. marshall2 and unmarshall, and writeToParcel and CREATOR,
 * each use int, int, long order, so a change to one side must be matched on the other. Unlike
 * FamilyRankingInfo, it has no compareTo.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UserRankingInfo implements Parcelable, Marshallable {

	public int uid;
	public int ranking;
	public long rankingValue;

	public UserRankingInfo() {
	}

	@Override
	public final int size2() {
		// 4 bytes for uid + 4 for ranking + 8 for rankingValue = 16; the id here is an int rather
		// than a long gid, so the record is 4 bytes shorter than FamilyRankingInfo.
		return 16;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(ranking);
		out.putLong(rankingValue);

		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData{
		try {
			uid = in.getInt();
			ranking = in.getInt();
			rankingValue = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// Masking with 0xFFFFFFFFL prints uid as unsigned, so -1 appears as 4294967295.
		String res = "uid" + ":" + (uid & 0xFFFFFFFFL);
		res += ", " + "ranking" + ":" + ranking;
		res += ", " + "rankingValue" + ":" + rankingValue;
		return res;
	}

	// Parcelable
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as int, int, long; createFromParcel reads in the same order.
		dest.writeInt(uid);
		dest.writeInt(ranking);
		dest.writeLong(rankingValue);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<UserRankingInfo> CREATOR = new Parcelable.Creator<UserRankingInfo>() {

		@Override
		public final UserRankingInfo[] newArray(int size) {
			return new UserRankingInfo[size];
		}

		@Override
		public final UserRankingInfo createFromParcel(Parcel in) {
			UserRankingInfo res = new UserRankingInfo();
			res.uid = in.readInt();
			res.ranking = in.readInt();
			res.rankingValue = in.readLong();
			return res;
		}
	};
}
