/*
 * Decides how a decoded code is reported. isWhitelisted accepts a code only when its vid and cid
 * form one of four fixed pairs. handleCode routes by cid alone to the DecodeResultDispose given at
 * construction. Cids "107", "75" and "1" are reported as NORMAL at once. Cid "73" first records
 * statistics, then reports a search error for the scan anti-fake type, and otherwise maps its
 * decode state to a NORMAL report or failDecoding.
 */
package com.priberio.decode.decode.handle;

import com.priberio.decode.camera.configuration.CameraConfiguration;
import com.priberio.decode.code.model.AntiFakeType;
import com.priberio.decode.code.model.Code;
import com.priberio.decode.code.model.CodeDrawingInfo;
import com.priberio.decode.code.model.CrudeCode;
import com.priberio.decode.code.model.DecodeState;
import com.priberio.decode.code.model.ScanCodeState;
import com.priberio.decode.code.model.ScanType;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.utils.CodeParamsUtils;

public class Whitelisting {

    /**
     * Receives every outcome of handleCode, so it must be non-null before handleCode is called.
     */
    private DecodeResultDispose resultDispose;

    public Whitelisting(DecodeResultDispose resultDispose) {
        this.resultDispose = resultDispose;
    }

    /**
     * The constant is on the left of each equals, so a null vid or cid simply gives false. For
     * example, vid "1" with cid "73" passes, but vid "3" with cid "73" does not.
     */
    public static boolean isWhitelisted(Code code) {
        String vid = code.getVid();
        String cid = code.getCid();
        if (("1".equals(vid) && "73".equals(cid))
                || ("3".equals(vid) && "107".equals(cid))
                || ("1".equals(vid) && "75".equals(cid))
                || ("10".equals(vid) && "1".equals(cid))
        ) {
            return true;
        }
        return false;
    }

    public final void handleCode(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo) {
        String cid = codeDrawingInfo.getCode().getCid();
        // Switches on cid only, with no vid check. A cid outside the four cases reports nothing at
        // all, and a null cid throws NullPointerException from the string switch.
        switch (cid) {
            case "107":
                sendNormal(crudeCode, codeDrawingInfo);
                break;
            case "75":
                sendNormal(crudeCode, codeDrawingInfo);
                break;
            case "73":
                String antiFakeType = codeDrawingInfo.getAntiFakeType();
                Code code = codeDrawingInfo.getCode();

                //记录信息
                CodeParamsUtils codeParamsUtils = CodeParamsUtils.getInstance();
                // Statistics are counted before the anti-fake check, so they are recorded even
                // when the early return below is taken. The last argument is 2 with Camera2 and 1
                // otherwise.
                codeParamsUtils.countCodeInfo(code.getVid(), code.getCid(),
                        codeDrawingInfo.getDecodeState(), codeDrawingInfo.getDotSpacing(),
                        codeDrawingInfo.getCodeDrawingQuality(), Constants.PhoneInfo.brand,
                        Constants.PhoneInfo.osVersion, Constants.PhoneInfo.model,
                        CameraConfiguration.isUseCamera2 ? 2 : 1
                );

                // A null antiFakeType fails the equals test and never reaches isEmpty, so it falls
                // through to the decode state.
                if (AntiFakeType.SCAN.value.equals(antiFakeType) && !antiFakeType.isEmpty()) {
                    resultDispose.reportScan(crudeCode, codeDrawingInfo,
                            ScanType.authenticIdentification, ScanCodeState.DISCERN_SEARECH_ERROR);
                    return;
                }


                DecodeState decodeState = DecodeState.getDecodeState(codeDrawingInfo.getDecodeState());
                // Only SUCCESS_6 and SUCCESS_0 produce a NORMAL report. Every other state, listed
                // or not, goes to failDecoding without a report.
                switch (decodeState) {
                    case SUCCESS_6:
                        resultDispose.reportScan(crudeCode, codeDrawingInfo,
                                ScanType.authenticIdentification, ScanCodeState.NORMAL);
                        break;
                    case SUCCESS_0:
                        resultDispose.reportScan(crudeCode, codeDrawingInfo,
                                ScanType.authenticIdentification, ScanCodeState.NORMAL);
                        break;
                    case FAIL:
                        resultDispose.failDecoding();
                        break;
                    case CODECOPY:
                        resultDispose.failDecoding();
                        break;
                    case MODELERROR_01:
                    case MODELERROR_02:
                    case TOOBIG:
                        resultDispose.failDecoding();
                        break;

                    default:
                        resultDispose.failDecoding();
                        break;
                }
                break;
            case "1":
                sendNormal(crudeCode, codeDrawingInfo);
                break;
        }
    }

    /**
     * 发送正常状态
     */
    private void sendNormal(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo) {
        resultDispose.reportScan(crudeCode, codeDrawingInfo,
                ScanType.authenticIdentification, ScanCodeState.NORMAL);
    }
}
