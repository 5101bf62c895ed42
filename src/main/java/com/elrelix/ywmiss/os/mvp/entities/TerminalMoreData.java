package com.elrelix.ywmiss.os.mvp.entities;

//终端数据的数据基类
public class TerminalMoreData {
}
