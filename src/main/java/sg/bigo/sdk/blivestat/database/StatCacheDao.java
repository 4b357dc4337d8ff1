/*
 * Represents one cached statistics record: a key, creation time, priority, data type and payload
 * bytes. Its ordering decides what a priority queue yields first. Equality and hashing use only
 * key and createTime, so key must be non-null.
 */
package sg.bigo.sdk.blivestat.database;

import java.io.Serializable;

public class StatCacheDao implements Serializable, Comparable{
    /**
     * Class-load time; compareTo uses it to split records created in this run from older ones.
     */
    private static long startTime = System.currentTimeMillis();
	public String key;
	public long   createTime;	// time of value	
	public int priority;
	public byte[] value;	// the data need to be cached	
	public int dataType; // 缓存数据的类型
	
	@Override
	public int compareTo(Object another){
		StatCacheDao anotherDao = (StatCacheDao)another;
		long createTimeAnother = anotherDao.createTime;
		int priorityAnother = anotherDao.priority;
		if(this.priority > priorityAnother){
			if(startTime > this.createTime && startTime < createTimeAnother){
				return 1;
			}
			return -1;
		} else if(this.priority == priorityAnother) {
            if (this.createTime <= createTimeAnother) {
                return this.createTime < createTimeAnother ? -1 : 0;
            }
        } else if(startTime > createTimeAnother && startTime < this.createTime){
			return -1;
		}
		return 1;
	}
	
	@Override
	public String toString(){
		return "{StatCacheDao : key="+ key +",priority="+priority+",createTime="+createTime+",dataType="+dataType+"}";
	}
	
	@Override
	public int hashCode(){
		return key.hashCode() + String.valueOf(createTime).hashCode();
	}
	
	@Override
	public boolean equals(Object anotherObj){
		if(anotherObj instanceof StatCacheDao){
			StatCacheDao anotherDao = (StatCacheDao)anotherObj;
			return this.key.equals(anotherDao.key) && this.createTime == anotherDao.createTime;
		}
		return super.equals(anotherObj);
	}
}
