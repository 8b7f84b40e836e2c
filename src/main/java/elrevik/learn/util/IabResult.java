/*
 * Pairs a billing response code with a readable message built from IabHelper.getResponseDesc, and
 * treats only code 0 as success.
 */
package elrevik.learn.util;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null, empty or whitespace-only message is replaced by the code's description.
        // Otherwise the description is appended, so "Erro" becomes "Erro (response:
        // <description>)".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
		return mResponse;
	}

    public String getMessage() {
		return mMessage;
	}

    // 0 é o código de resposta de sucesso do faturamento
    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
