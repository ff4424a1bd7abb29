package notice;

/**
 * 公告请求完毕回调
 */
public interface NoticeDoneListener {
}
