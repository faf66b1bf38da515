package pelsarix;

import java.io.File;

/**
 * ルート配下の各プロダクトを掘り下げるツールの基底クラスです。
 *
 */
public abstract class AbstractDigger {

  /** 行の区切り */
  protected static final String BR = System.lineSeparator();

  /** 出力をためるバッファ */
  protected StringBuffer buf = new StringBuffer();

  /**
   * args[0]直下の各ディレクトリをプロダクトとして処理し、結果を標準出力へ書く。
   *
   * @param args
   *          コマンドライン引数 args[0]=例 zzz
   * @throws Exception
   */
  public void dig(String[] args) throws Exception {
    // Missing args[0] throws ArrayIndexOutOfBoundsException. If args[0] is not a readable
    // directory, listFiles returns null and the loop throws NullPointerException.
    File[] products = new File(args[0]).listFiles();
    for (File product : products) {
      if (product.isDirectory()) {
        doEachProduct(product);
      }
    }
    // Output is written once, after every product is done, so a failure partway prints nothing.
    System.out.print(buf);
  }

  /**
   * プロダクトごとの処理。
   *
   * @param product
   *          zzz中のk?????
   */
  public abstract void doEachProduct(File product);
}
