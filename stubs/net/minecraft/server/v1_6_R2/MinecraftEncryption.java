// Game server stand-in.
package net.minecraft.server.v1_6_R2;

import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.SecretKey;

public class MinecraftEncryption
{
    public static byte[] a(String serverId, PublicKey publicKey, SecretKey secretKey) throws Exception
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(serverId.getBytes("ISO-8859-1"));
        digest.update(secretKey.getEncoded());
        return digest.digest(publicKey.getEncoded());
    }
}
