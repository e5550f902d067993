package android.compact.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TaskPayload implements Parcelable, Serializable { // 执行任务负载体。

	public String identify; // 标识符。
	public String title; // 标题。
	public String content; // 内容。
	public String pkg; // 包名。
	public String from; // 来源。
	public String to; // 目标。
	public String url; // 网络链接。
	public String uri; // URI链接。
	public String path; // 文件路径。
	public String auth; // 授权码。
	public String ex; // 扩展参数。
	public long timestamp; // 时间戳。
	public int state; // 状态。
	public String desc; // 说明。
	public String msg; // 消息。
	public String type; // 类型。
	public String md5; // MD5摘要。
	public String tag; // 标签。
	public String cp;
	public String ch;
	public String host;
	public String sound;
	public int color;
	public int pos;

	public static final Creator<TaskPayload> CREATOR = new Creator<TaskPayload>() {
		@Override
		public TaskPayload createFromParcel(Parcel parcel) {
			return parseFromParcel(parcel);
		}
		@Override
		public TaskPayload[] newArray(int size) {
			return createArray(size);
		}
		public TaskPayload parseFromParcel(Parcel parcel) {
			return new TaskPayload(parcel);
		}
		public TaskPayload[] createArray(int size) {
			return new TaskPayload[size];
		}
	};

	public TaskPayload() {
	}

	protected TaskPayload(Parcel parcel) {
		this.identify = parcel.readString();
		this.title = parcel.readString();
		this.content = parcel.readString();
		this.pkg = parcel.readString();
		this.from = parcel.readString();
		this.to = parcel.readString();
		this.url = parcel.readString();
		this.uri = parcel.readString();
		this.path = parcel.readString();
		this.auth = parcel.readString();
		this.ex = parcel.readString();
		this.timestamp = parcel.readLong();
		this.state = parcel.readInt();
		this.desc = parcel.readString();
		this.msg = parcel.readString();
		this.type = parcel.readString();
		this.md5 = parcel.readString();
		this.tag = parcel.readString();
		this.cp = parcel.readString();
		this.ch = parcel.readString();
		this.host = parcel.readString();
		this.sound = parcel.readString();
		this.color = parcel.readInt();
		this.pos = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identify);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(pkg);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(url);
		dest.writeString(uri);
		dest.writeString(path);
		dest.writeString(auth);
		dest.writeString(ex);
		dest.writeLong(timestamp);
		dest.writeInt(state);
		dest.writeString(desc);
		dest.writeString(msg);
		dest.writeString(type);
		dest.writeString(md5);
		dest.writeString(tag);
		dest.writeString(cp);
		dest.writeString(ch);
		dest.writeString(host);
		dest.writeString(sound);
		dest.writeInt(color);
		dest.writeInt(pos);
	}
}
