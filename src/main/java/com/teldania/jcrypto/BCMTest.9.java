package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.DHKeyAgree;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import java.util.Arrays;

public class BCMTest
{
   private static byte[]		TEST_DATA;



   private static void testKeyAgree()
   {
      System.out.println("Testing key agreement.");
      boolean testsComplete = false;
      int testNum = 1;
      while (!testsComplete) {
         DHKeyAgree dha = null, dhb = null;

         try {
            switch (testNum) {
               case 1:
                  dha = BCM.createKeyAgreement(1024, 160);
                  break;
               case 2:
                  dha = BCM.createKeyAgreement(256, 160);
                  break;
               default:
                  testsComplete = true;
                  break;
            }
            // Nothing is created on the final pass, so this continue must come before dha is used.
            // Because testsComplete is now true, it also ends the loop.
            if (testsComplete) continue;

            // Party B is built from A's shared parameters so that both sides work in the same
            // group.
            dhb = BCM.createKeyAgreement(dha.getSharedParameters());
         } catch (BCMException x) {
            System.out.println("Failed: Key Agreement " + testNum + " - Could not generate shared parameters. (" + x.getMessage() + ")");
            x.printStackTrace(System.out);
            outputTestData_ = true;
            // If parameter generation fails, that parameter set is skipped and the cipher loop
            // never runs for it.
            testNum++;
            continue;
         }

         System.out.println("    Test " + testNum);
         for (int i = 0; i < CipherAlg.values().length; i++) {
            CipherAlg curAlg = CipherAlg.values()[i];
            try {
               // The two sides take opposite roles. The third round, where both use false, must
               // not agree (checked at 95).
               dha.init(true);
               dhb.init(false);

               byte[] partyA = dha.getPartyID();
               byte[] partyB = dhb.getPartyID();
               byte[] publicA = dha.getPublicKey();
               byte[] publicB = dhb.getPublicKey();

               byte[] keyA = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               byte[] keyB = new byte[BCM.getCipherKeySize(curAlg)];
               dhb.getCipherKey(keyB, 0, keyB.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               if (!Arrays.equals(keyA, keyB)) throw new UnexpectedError("Failed to generate the same key.", null);

               dha.init(false);
               dhb.init(true);

               partyA = dha.getPartyID();
               partyB = dhb.getPartyID();
               publicA = dha.getPublicKey();
               publicB = dhb.getPublicKey();

               byte[] keyA2 = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               byte[] keyB2 = new byte[BCM.getCipherKeySize(curAlg)];
               dhb.getCipherKey(keyB2, 0, keyB2.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               if (!Arrays.equals(dha.getSharedSecret(publicB, 0, publicB.length), dhb.getSharedSecret(publicA, 0, publicA.length)))
                  throw new UnexpectedError("Failed to generate the same shared secret.", null);
               if (!Arrays.equals(keyA2, keyB2)) throw new UnexpectedError("Failed to generate the same key.", null);
               // Reinitializing must produce new key material, so a repeat of the first round's
               // key counts as a failure.
               if (Arrays.equals(keyA, keyA2)) throw new UnexpectedError("Diffie-Hellman context created the same key after reinitialization.", null);

               dha.init(false);
               dhb.init(false);

               partyA = dha.getPartyID();
               partyB = dhb.getPartyID();
               publicA = dha.getPublicKey();
               publicB = dhb.getPublicKey();

               keyA = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               keyB = new byte[BCM.getCipherKeySize(curAlg)];
               dhb.getCipherKey(keyB, 0, keyB.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               if (Arrays.equals(keyA, keyB)) throw new UnexpectedError("Key agreement generated the same key while disagreeing on party roles.", null);
            } catch (BCMException x) {
               System.out.println("Failed: Key Agreement Cipher Alg:" + curAlg + "(" + x.getMessage() + ")");
               x.printStackTrace(System.out);
               outputTestData_ = true;
               // The next algorithm reuses the same contexts, and its first step reinitializes
               // them.
               continue;
            }
         }
         testNum++;
      }
   }



   public static void main(String[] args)
   {
      try {
         testRNG();
         // If the RNG test already failed, the remaining tests are skipped and the dump is printed
         // instead.
         if (!outputTestData_) {
            testDigest();
            testHMAC();
            testSymmetricEncryption();
            testPBE();
            testPackagedEncryption();
            testSignature();
            testBase64();
            testObfuscation();
            testKeyAgree();
         }
         if (outputTestData_) {
            System.out.println("TEST_DATA:");
            for (int i = 0; i < TEST_DATA.length; i++) {
               System.out.print(TEST_DATA[i] + ", ");
               // Starts a new line after every 16 values, i.e. after indexes 15, 31, 47.
               if ((i % 16) == 15)
                  System.out.println();
            }
            System.out.println();
         } else {
            System.out.println("All tests passed.");
         }
      } catch (Exception x) {
         // Any exception other than the per-test BCMException ends the whole run and prints only
         // its message.
         System.out.println(x.getMessage());
      }
   }

   /**
    * Set by any failed test, and never cleared.
    */
   private static boolean	outputTestData_	= false;
}
