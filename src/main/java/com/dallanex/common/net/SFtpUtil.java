/*
 * Downloads files over SFTP with the JSch library, authenticating by password. The constructor
 * prepares a session with strict host-key checking against the user's known_hosts file; connect
 * then opens the session and an sftp channel, cd and get work on that channel, and bye disconnects
 * both. Calls must follow that order: setConnectionTimeout takes effect only if called before
 * connect, and cd, get and bye use the channel that connect creates.
 */
package com.dallanex.common.net;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.dallanex.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *SFTP工具类,基于jsch实现<br>
 *  如果jsch.jar文件丢失，<br>
 *  则可从http://www.jcraft.com/jsch/下载<br>
 * 
 * 使用方式：
 * SFtpUtil util = new SFtpUtil(hostname, username, password);
 * util.setConnectionTimeout(1);
 * util.setReadTimeout(180);
 * util.connect();
 * util.cd(workingDir);
 * util.get(remotePath, localDir);
 * util.bye();
 *
 */
public class SFtpUtil {

	private ChannelSftp sftp = null;// 主要的连接类信息
    private Session sshSession = null;// SSH会话

    private JSch jsch = null;
    private static final int DEFAULT_SSH_PORT = 22; // sftp缺省端口

    private int connectionTimeout_second = 20;//指定连接超时

    /**
     * 构造函数
     * 
     * @param server
     *            SFTP服务端地址
     * @param port
     *            SFTP服务端端口
     * @param username
     *            sftp用户名
     * @param pass
     *            sftp密码
     */
    public SFtpUtil(String server, int port, String username, String pass) throws Exception {

        jsch = new JSch();

        //加载本机known_hosts，用于校验服务端主机密钥
        File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
        // When this file is absent no host keys are loaded, so with the strict checking set below
        // connect fails for every server.
        if (knownHosts.isFile()) {
            jsch.setKnownHosts(knownHosts.getAbsolutePath());
        }

        //设置用户名称，连接ip，指定端口号
        //jsch.getSession()创建会话
        sshSession = jsch.getSession(username, server, port);

        sshSession.setPassword(pass);

        Properties sshConfig = new Properties();
        // With strict checking, JSch rejects a server whose key is not already listed instead of
        // adding it.
        sshConfig.put("StrictHostKeyChecking", "yes");

        sshSession.setConfig(sshConfig);
    }

    /**
     * shortcut,与构造函数SFtpUtil(String server, int port, String username,String
     * pass) 相比，使用缺省端口。
     * 
     * @param server
     *            SFTP服务端地址
     * @param username
     *            sftp用户名
     * @param pass
     *            sftp密码
     * @throws java.lang.Exception
     */
    public SFtpUtil(String server, String username, String pass) throws Exception {

        this(server, DEFAULT_SSH_PORT, username, pass);
    }

    /**
     * 设置连接时的超时时间
     */
    public void setConnectionTimeout(int sec) throws Exception {
    	connectionTimeout_second = sec;
    }

    /**
     * 设置读取时超时时间
     */
    public void setReadTimeout(int sec) throws Exception {
    	sshSession.setTimeout(sec*1000);
    }

    /**
     * 真正的连接操作
     * 
     * @throws java.lang.Exception
     */
    public void connect() throws Exception {
    	// The session handshake and the channel open are both bounded by the same timeout,
    	// converted from seconds to milliseconds; a channel that reports it is not connected is
    	// turned into an exception.
    	sshSession.connect(connectionTimeout_second*1000);
        //打开一个数据通道
        Channel channel = sshSession.openChannel("sftp");
        sftp = (ChannelSftp) channel;
        //连接信道
        sftp.connect(connectionTimeout_second*1000);
        if (!sftp.isConnected()) {
            System.out.println("establish connection fail");
            throw new Exception("establish connection fail");
        } else {
            System.out.println("establish connection successfully");
        }
    }

    /**
     * 更改当前路径
     * 
     * @throws java.lang.Exception
     */
    public void cd(String path) throws Exception {
        // When StringUtil.isNotEmpty rejects the path, nothing is sent and the remote directory
        // stays the same; any failure from the server is rethrown as an IOException.
        if(StringUtil.isNotEmpty(path)) {
            try {
                sftp.cd(path);
                System.out.println("cd(" + path + ") ok.");
            } catch (Exception e) {
                throw new IOException("cd(" + path + ") fail.");
            }
        }
    }

    /**
     * 下载文件
     * 
     * @param remote
     *            待下载文件
     * @param local
     *            下载到本地路径
     * @throws java.lang.Exception
     */
	public void get(String remote, String local) throws Exception {
        File file = new File(local);
        //如果目标是一个路径
        if(file.isDirectory()){
            String localFile =local+File.separatorChar+remote;
                if(local.endsWith(String.valueOf(File.separatorChar))){
                    localFile=local+remote;
                }
           file = new File(localFile);
        }
        // The local file is created or truncated before the transfer starts, so a failed get can
        // leave it empty or partial.
        FileOutputStream out = new FileOutputStream(file);
        try {
            sftp.get(remote, out);
        } finally {
            out.close();
        }
        System.out.println("文件从" + remote + "到本地" + local + "成功");
    }

    /**
     * 退出操作。
     */
    public boolean bye() {

        // 关闭Session
        boolean ret = true;
        try {
            // Calling bye before connect leaves sftp null; the resulting NullPointerException is
            // caught and reported as false, as is any failure while disconnecting.
            sftp.disconnect();
            sshSession.disconnect();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }
    
    public static void main(String[] args)throws Exception{
    }
}
