// Stand-in for OkGo 3.x (not served here): upload/download progress, handed to callbacks as a type only.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
}
