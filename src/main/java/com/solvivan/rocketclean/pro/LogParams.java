/*
 * Holds log settings as plain fields that the getters return unchanged, so any unset field comes
 * back null or zero. The process name and the secret key work differently. Each creates an
 * instance of an optionally configured provider class by reflection. It falls back to the default
 * provider when no class is set, when the class is not a subtype of the provider, or when it
 * cannot be instantiated.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Default implementation of {@link LogConfig}.
 */
public final class LogParams implements LogConfig {

    StorageConfig sdkModule;
    String url;
    String secretKey;
    String fileTag;
    Encryptor encryptor;
    int logLimit;
    Class processNameProvider;
    String channel;
    String appId;
    String appKey;
    LogSenderBase logSender;
    Class encryptKeyProvider;
    UploadHandler uploadHandler;


    @Override
    public Encryptor getEncryptor() {
        return encryptor;
    }


    @Override
    public int getLogLimit() {
        return logLimit;
    }

    @Override
    public String getFileTag() {
        return fileTag;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public StorageConfig getSdkModule() {
        return sdkModule;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }


    @Override
    public String getProcessName(Context context) {
        // A configured class that is not a ProcessNameProvider is ignored silently, with no
        // message printed.
        if (processNameProvider != null) {
            try {
                if (ProcessNameProvider.class.isAssignableFrom(processNameProvider)) {
                    // newInstance needs an accessible no-argument constructor; otherwise the
                    // exception is printed and the default provider answers instead.
                    ProcessNameProvider nameProvider = (ProcessNameProvider) processNameProvider.newInstance();
                    return nameProvider.getProcessName(context);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ProcessNameProvider defaultHandler = new ProcessNameProvider();
        return defaultHandler.getProcessName(context);
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public LogSenderBase getLogSender() {
        return logSender;
    }

    @Override
    public String getSecretKey() {
        if (encryptKeyProvider != null) {
            try {
                if (SecretKeyProvider.class.isAssignableFrom(encryptKeyProvider)) {
                    SecretKeyProvider provider = (SecretKeyProvider) encryptKeyProvider.newInstance();
                    // The provider receives both the module and the stored secretKey field, which
                    // is null when never set.
                    return provider.getSecretKey(sdkModule, secretKey);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        SecretKeyProvider secretKeyProvider = new SecretKeyProvider();
        return secretKeyProvider.getSecretKey(sdkModule, secretKey);
    }

    @Override
    public UploadHandler getUploadHandler() {
        return uploadHandler;
    }
}
